/*
 * Loads the activities the user can publish into and lets them pick one, limited by a monthly
 * publish count. It reuses the circle-selection layout plus a top text line that shows the count.
 * getData fetches the list, takes the count from the first item and fills the adapter. It doubles
 * as the retry action after a network error. Tapping a row returns the chosen CircleActivity with
 * RESULT_OK, but only while the count is above zero.
 */
package com.lantavan.calldragon.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CircleActivity;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCircleActivityActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView tvTopItem;
    private Adapter mAdapter;
    /**
     * Holds the remaining monthly publish count. It stays 0 until a successful response is parsed,
     * so before that, or if parsing fails, every row tap is refused.
     */
    private int mActivityCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);
        initView();
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("选择发布的活动");
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvTopItem = (TextView) findViewById(R.id.tv_top_item);
        mRecyclerView.setOnClickListener(this);
        // Shows the initial count of 0 until getData replaces it; the text set after loading adds
        // a space before the number.
        tvTopItem.setText("你可以发布的帖子次数" + mActivityCount + "次/月");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.gray_eeeeee).size(AutoUtils.getPercentHeightSize(2)).build());
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Blocks the selection with a message when the count is zero or negative, and
                // leaves the screen open.
                if (mActivityCount <= 0) {
                    showMessage("您本月发布活动次数用完了哦~~");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("CircleActivity", mAdapter.getData().get(i));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getData() {
        showLoadingView();
        // Requests page 1 with a limit of 100000, so the whole list arrives in one response.
        OkGo.post(Urls.CIRCLE_ACTIVITY).tag(this)
                .params("page", 1)
                .params("limit", "100000")
                .execute(new JsonCallback<List<CircleActivity>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(List<CircleActivity> circleActivities, Call call, Response response) {
                        // A null or empty list shows the empty view and leaves the count and top
                        // text unchanged.
                        if (circleActivities == null || circleActivities.size() == 0) {
                            showEmptyView();
                        } else {
                            try {
                                // The count comes only from the first item's time field; for
                                // example "3" gives 3 and allows taps. Text that is not a number,
                                // or null, throws NumberFormatException. That is caught, so
                                // mActivityCount keeps its earlier value and the list still loads.
                                mActivityCount = Integer.valueOf(circleActivities.get(0).getTime());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            tvTopItem.setText("你可以发布的帖子次数 " + mActivityCount + "次/月");
                            mAdapter.setNewData(circleActivities);
                        }
                    }

                    @Override
                    public void onAfter(List<CircleActivity> circleActivities, Exception e) {
                        super.onAfter(circleActivities, e);
                        // onAfter hides the loading view after both success and error.
                        hideLoadingView();
                    }
                });
    }

    /**
     * Binds each CircleActivity name into the shared item_select_circle_list row, starting from an
     * empty list.
     */
    private static class Adapter extends AutoQuickAdapter<CircleActivity, AutoViewHolder> {

        private Adapter() {
            super(R.layout.item_select_circle_list, new ArrayList<CircleActivity>());
        }

        @Override
        protected void convert(AutoViewHolder viewHolder, CircleActivity item) {
            viewHolder.setText(R.id.tv_name, item.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
