/*
 * Collects a feedback message and an optional phone number, then submits them to the feedback
 * endpoint. The top bar's right text works as the submit button. initEvent wires its click to a
 * length check and an OkGo POST, and a text watcher recolours that text as the message crosses the
 * 10-character threshold. On success, a logged-in user's entry is rebuilt locally and posted on
 * the EventBus as a FeedbackEvent, so the list screen can show it without reloading; then the
 * screen closes.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.FeedbackEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.FeedbackBean;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc :  意见反馈页
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_feedback)
    EditText etFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must happen before initEvent, which dereferences etFeedback and etPhone to
        // attach its listeners.
        ButterKnife.bind(this);
        initEvent();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setLeftDrawable(0);
        topBarView.setLeftText("取消");
        topBarView.setRightText("提交");
        topBarView.setTitle("意见反馈");
        topBarView.setLeftTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        topBarView.setTitleTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        // The submit text starts dimmed. The watcher in initEvent switches it to black once the
        // trimmed message reaches 10 characters.
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
    }

    private void initEvent() {
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted after trimming, so padding does not help: "  short  " trims to
                // 5 characters and is rejected. The request below still sends the untrimmed text.
                if (etFeedback.getText().toString().trim().length() < 10) {
                    ToastUtil.showCenter(mContext, "请至少输入10个字哦");
                    return;
                }
                // client becomes "Android" plus the OS release (for example "Android9"). version
                // is the app version name prefixed with "v" (for example "v1.2"). mobile_model
                // joins brand and model with a hyphen.
                OkGo.<String>post(Urls.MINE_FEEDBACK)
                        .tag(this)
                        .params("client", "Android" + android.os.Build.VERSION.RELEASE)
                        .params("version", "v" + DeviceUtils.getVersionName(mContext))
                        .params("mobile_model", Build.BRAND + "-" + Build.MODEL)
                        .params("mobile", etPhone.getText().toString())
                        .params("content", etFeedback.getText().toString())
                        .execute(new DialogCallback<String>() {
                            @Override
                            public void onSuccess(String response, Call call, Response response2) {
                                ToastUtil.showCenter(mContext, "提交成功，非常感谢您的建议！");
                                FeedbackBean feedbackBean = new FeedbackBean();
                                // Only logged-in users get a local copy. The bean gets status "0",
                                // the user's name, the current time in whole seconds (milliseconds
                                // divided by 1000) and the trimmed content. Anonymous submits
                                // still show the toast and close the screen.
                                if (UserDataUtils.isLogin()) {
                                    feedbackBean.setStatus("0");
                                    feedbackBean.setAuthor_name(UserDataUtils.getUser().getName());
                                    feedbackBean.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
                                    feedbackBean.setContent(etFeedback.getText().toString().trim());
                                    EventBus.getDefault().post(new FeedbackEvent(feedbackBean));
                                }
                                finish();
                            }
                        });
            }
        });
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etFeedback.getText().toString();
                // Applies the same trimmed 10-character rule as the click handler, so the colour
                // shows whether a submit would pass the check.
                if (content.trim().length() < 10) {
                    topBarView.setRightTextColor(getResources().getColor(R.color.gray_666666));
                } else {
                    topBarView.setRightTextColor(getResources().getColor(R.color.black_0a0a0a));
                }
            }
        });
    }
}
