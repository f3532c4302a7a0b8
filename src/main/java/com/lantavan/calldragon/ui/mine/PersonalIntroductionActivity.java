/*
 * Edits a short text, which is either the user's signature or a circle introduction depending on
 * the "fromType" extra. onCreate prefills the field and sets its length filter. A TextWatcher
 * calls limitWordNumber on every change to refresh the remaining-count label and to enable or
 * disable Done. For a circle, Done returns the text to the caller with result code 101. For a
 * signature, Done saves the text as the remark and posts UpdateUserInfoEvent. The signature path
 * needs the cached user that initTopBar loads, and the screen closes when there is none.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.circle.CreateCircleStep2Activity;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人简介/圈子简介
 */

public class PersonalIntroductionActivity extends BaseActivity {

    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.tv_textNubmer)
    TextView tvTextNubmer;
    /**
     * Character limits: the circle text allows 100 characters and the signature allows 20.
     */
    private final int LIMIT_COMPANY = 1000;
    private final int LIMIT_PERSON = 20;
    private final int LIMIT_MOMENTS = 100;
    /**
     * Assigned in initTopBar only on the signature path, so it stays null for circle text.
     */
    private UserData user;
    /**
     * 1 (MOMENT) means circle introduction; the default 0 means signature.
     */
    private int fromType;
    public static final int MOMENT = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra("fromType", 0);
        setContentView(R.layout.activity_personal_introduction);
        ButterKnife.bind(this);
        initEvent();
        String introduct = getIntent().getStringExtra("introduct");
        // The "data" extra prefills the text first. A non-empty "introduct" then replaces it
        // inside initEditDuction. The counter is only set here when no text was prefilled;
        // otherwise the TextWatcher updates it when setText fires.
        if (fromType == MOMENT) {
            String data = getIntent().getStringExtra("data");
            if(!TextUtils.isEmpty(data)){
                etIntroduction.setText(data);
            }
            etIntroduction.setHint("有吸引力的介绍会引来更多的粉丝加入哦~");
            if (TextUtils.isEmpty(introduct) && TextUtils.isEmpty(data)) {
                tvTextNubmer.setText("还可输入" + LIMIT_MOMENTS + "个字");
            }
            initEditDuction(introduct, LIMIT_MOMENTS);
        } else {
            if (TextUtils.isEmpty(introduct)) {
                tvTextNubmer.setText("还可输入" + LIMIT_PERSON + "个字");
            }
            // Reads the user assigned in initTopBar; both branches apply the 20-character limit.
            if (TextUtils.equals("1", user.getAuth_level())) {
                initEditDuction(introduct, LIMIT_PERSON);
            } else {
                initEditDuction(introduct, LIMIT_PERSON);
            }
        }

        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromType == MOMENT) {
                    Intent intent = new Intent(mContext, CreateCircleStep2Activity.class);
                    // The trimmed text goes back to the caller as "introduct" with result code
                    // 101, and nothing is sent to the server.
                    intent.putExtra("introduct", etIntroduction.getText().toString().trim());
                    setResult(101, intent);
                    finish();
                } else {
                    // Saves the trimmed text as the "remark" field. Only on success is it copied
                    // to the cached user, an update event posted so the profile screen refreshes,
                    // and this screen closed.
                    OkGo.<String>post(Urls.MODIFY_INTRODUCTION).tag(this).params("key", "remark").params("value", etIntroduction.getText().toString().trim()).execute(new DialogCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            ToastUtil.show(mContext, "更新成功");
                            UserDataUtils.getUser().setRemark(etIntroduction.getText().toString().trim());
                            EventBus.getDefault().post(new UpdateUserInfoEvent());
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void initEditDuction(String introduct, int limit) {
        // The length filter caps typed input at the limit.
        etIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        if (!TextUtils.isEmpty(introduct)) {
            // A prefilled text longer than the limit would be cut by the filter, so the filter is
            // widened to the text's length. For example, a 30-character signature with limit 20
            // gets a filter of 30 and is shown in full.
            if (introduct.length() > limit) {
                etIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(introduct.length())});
            }
            etIntroduction.setText(introduct);
            // Places the cursor at the end of the prefilled text.
            etIntroduction.setSelection(introduct.length());
        }
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setLeftDrawable(0);
        topBarView.setLeftText("取消");
        topBarView.setRightText("完成");
        if (fromType == MOMENT) {
            topBarView.setTitle("圈子介绍");
        } else {
            user = UserDataUtils.getUser();
            // Without a cached user the signature cannot be saved, so the screen closes, and the
            // return skips the rest of the bar setup.
            if (user == null) {
                finish();
                return;
            }
            topBarView.setTitle("个性签名");
        }
        topBarView.setLeftTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
    }

    private void initEvent() {
        etIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rechecks the count against the limit for the current mode.
                if (fromType == MOMENT) {
                    limitWordNumber(LIMIT_MOMENTS);
                } else {
                    if (TextUtils.equals("1", user.getAuth_level())) {
                        limitWordNumber(LIMIT_PERSON);
                    } else {
                        limitWordNumber(LIMIT_PERSON);
                    }
                }
            }
        });
    }

    /**
     * remaining is taken from the trimmed text, so leading and trailing spaces are not counted.
     * For example, limit 20 with 25 trimmed characters gives remaining = -5 and a filter of
     * 20 + (-5) = 15.
     */
    private void limitWordNumber(int limit) {
        int remaining = limit - etIntroduction.getText().toString().trim().length();
        if (remaining < 0) {
            tvTextNubmer.setText("超出字数限制");
            etIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit + remaining)});
        } else {
            etIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            tvTextNubmer.setText("还可输入" + remaining + "个字");
        }
        // Done is disabled when the trimmed text is empty (remaining == limit) or over the limit.
        if (remaining == limit || remaining < 0) {
            topBarView.setRightEnable(false);
            topBarView.setRightTextColor(getResources().getColor(R.color.gray_666666));
        } else {
            topBarView.setRightEnable(true);
            topBarView.setRightTextColor(getResources().getColor(R.color.black_0a0a0a));
        }
    }

}
