/*
 * Screen for reporting content identified by the "id" and "mold" extras. The user picks one of
 * five fixed reasons, may add text, and submits to the report URL. A header prompt, the reason
 * grid and a footer with a text box and submit button all live in one RecyclerView through the
 * adapter's header and footer views. A user who is not logged in is sent to the login screen. If
 * they are still not logged in on return, this screen closes.
 */
package com.lantavan.calldragon.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 举报
 */

public class ReportActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SelectItemAdapter mAdapter;
    private TextView mTvSelectType;
    private EditText mEtContent;
    private TextView mTvTextLength;
    private SuperTextView mTvReport;
    /**
     * Passed unchanged as the "mold" parameter; mID goes out as "mid".
     */
    private String mMold;
    private String mID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView below still runs, so the screen is built beneath the login screen. The
        // check in onActivityResult decides whether it stays.
        if (!UserDataUtils.isLogin()) {
            showMessage("用户未登录");
            nextActivityForResult(LoginActivity.class, 0);
        }
        setContentView(R.layout.activity_report);
        mMold = getIntent().getStringExtra("mold");
        mID = getIntent().getStringExtra("id");
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the login launch in onCreate. A user who returns still logged out
        // closes this screen too.
        if (requestCode == 0 && !UserDataUtils.isLogin()) {
            finish();
        }
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("举报");
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        // The order matters: getSelectedType sends the 1-based position, so this list defines the
        // numeric codes sent as "type".
        ArrayList<SelectItem> data = new ArrayList<>();
        data.add(new SelectItem("色情"));
        data.add(new SelectItem("广告"));
        data.add(new SelectItem("抄袭"));
        data.add(new SelectItem("政治、谣传等敏感信息"));
        data.add(new SelectItem("其他"));
        mAdapter = new SelectItemAdapter(data);
        // mAdapter must exist before these two calls, because both add views to it.
        initHeadView();
        initFootView();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Prompt shown above the reasons until the first selection removes it.
     */
    private void initHeadView() {
        mTvSelectType = new TextView(mContext);
        mTvSelectType.setText("请选择举报类型");
        mTvSelectType.setPadding(AutoUtils.getPercentWidthSize(0),
                AutoUtils.getPercentHeightSize(40),
                AutoUtils.getPercentWidthSize(0),
                AutoUtils.getPercentHeightSize(0));
        // The size is given in raw pixels scaled by AutoUtils, so it follows the same percentage
        // layout as the other views.
        mTvSelectType.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        mTvSelectType.setTextColor(UiUtils.getColor(mContext,R.color.red_f86343));
        mAdapter.addHeaderView(mTvSelectType);
    }

    private void initFootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_report_footer,null);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mTvTextLength = (TextView) view.findViewById(R.id.tv_text_length);
        mTvReport = (SuperTextView) view.findViewById(R.id.tv_report);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads the field's current length, so it also updates on paste or
                // deletion. The 100 is only displayed here.
                mTvTextLength.setText(mEtContent.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postReport();
            }
        });
        mAdapter.addFooterView(view);
    }

    /**
     * A reason is required. The free text may be empty and is sent as is.
     */
    private void postReport() {
        if (mAdapter.getSelectedType() == null) {
            showMessage("请选择举报类型");
            return;
        }
        OkGo.post(Urls.REPORT)
                .params("mid", mID)
                .params("mold",mMold)
                .params("type", mAdapter.getSelectedType())
                .params("content", mEtContent.getText().toString())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("举报失败");
                    }

                    // Closes the screen on success. On failure the screen stays open with the
                    // entered data.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        finish();
                        showMessage("举报成功");
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    private class SelectItemAdapter extends AutoQuickAdapter<SelectItem, AutoViewHolder> {
        SelectItemAdapter(ArrayList<SelectItem> data) {
            super(R.layout.item_report_select_item, data);
        }

        @Override
        protected void convert(AutoViewHolder helper, final SelectItem item) {
            SuperTextView tv = helper.getView(R.id.tv_item);
            tv.setText(item.name);
            if (item.isSelected) {
                tv.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.radio_button_red),
                        null,
                        null,
                        null);
            } else {
                tv.setCompoundDrawables(UiUtils.getDrawable(mContext,R.drawable.radio_button_gray),
                        null,
                        null,
                        null);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItem(item);
                }
            });
            // Layout positions include the header, so the header count is subtracted. With the
            // header and five reasons, the last reason sits at position 5, and 5 - 1 = 4 = size -
            // 1. Only that item gets the 40-unit bottom gap. Others are reset to 0 because views
            // are recycled.
            if (helper.getLayoutPosition() - getHeaderLayoutCount() == mData.size() - 1) {
                ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams())
                        .bottomMargin = AutoUtils.getPercentHeightSize(40);
            } else {
                ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams())
                        .bottomMargin = AutoUtils.getPercentHeightSize(0);
            }

        }

        /**
         * Single choice: marks only the tapped item, compared by identity, clears the rest, then
         * redraws. Removing the header here drops the prompt on the first pick; later picks repeat
         * the removal.
         */
        private void setSelectedItem(SelectItem selectedItem) {
            if (mData == null) {
                return;
            }
            removeHeaderView(mTvSelectType);
            for (SelectItem item : mData) {
                item.isSelected = selectedItem == item;
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the 1-based index of the selected reason as text, for example "2" for the
         * second. Returns null when nothing is selected or there is no data.
         */
        private String getSelectedType() {
            if (mData != null) {
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    if (mData.get(i).isSelected) {
                        return String.valueOf(i + 1);
                    }
                }
            }
            return null;
        }
    }

    /**
     * isSelected is changed only by setSelectedItem; name is the label shown in the grid.
     */
    private class SelectItem {
        private boolean isSelected;
        private String name;

        SelectItem(String name) {
            this.name = name;
        }
    }

}
