/*
 * First step of the password reset flow: the user enters a phone number, requests an SMS code, and
 * has the server check that code. A successful send starts a 60-second TimeCounter on the get-code
 * button. The counter is kept in timer so that onDestroy can cancel it. A successful check passes
 * the trimmed code and the phone text to ForgetPwdActivity.
 */
package com.lantavan.calldragon.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.TimeCounter;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.LoginEditTextView;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码获取验证码界面
 */
public class ForgetPwdGetCodeActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    LoginEditTextView et_phone;
    @BindView(R.id.et_confirm_pwd)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Stays null until an SMS send succeeds, and onDestroy checks for that.
     */
    private CountDownTimer timer;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_getcode);
        ButterKnife.bind(this);
        // The phone field is capped at 11 characters, which matches the 11-character minimum the
        // next button requires.
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        et_phone.setMaxLeght(11);
        // Only the code field has a watcher, so the next button's state is recomputed when the
        // code changes, not when only the phone changes.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, an 11-digit phone with the code " 1234 " trims to 4 characters and
                // enables next, while "123" disables it.
                if (et_phone.getText().length() >= 11 && etCode.getText().toString().trim().length() >= 4) {
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                }
            }
        });
    }
    
    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    
    }
    
    @Override
    @OnClick({R.id.iv_back, R.id.tv_next, R.id.tv_getCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // checkPhone returns true for an invalid number, so the flow stops here after its
                // toast and sends no check request.
                if (checkPhone()) return;
                checkCode();
                break;
            case R.id.tv_getCode:
                doGetCode();
                break;
        }
    }

    private void checkCode() {
        // Type 3 matches the type that doGetCode sends with the SMS request.
        OkGo.<Object>post(Urls.CHECK_CODE)
                .tag(this)
                .params("mobile", et_phone.getText())
                .params("code", etCode.getText().toString().trim())
                .params("type", 3)
                .execute(new DialogCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        Intent intent = new Intent();
                        // These keys must match the extras that ForgetPwdActivity reads in
                        // initView.
                        intent.putExtra("code", etCode.getText().toString().trim());
                        intent.putExtra("phone", et_phone.getText());
                        nextActivity(intent, ForgetPwdActivity.class);
                    }
                });
    }


    private void doGetCode() {
        if (checkPhone()) return;
        OkGo.<String>post(Urls.SEND_SMS_CODE)
                .tag(this)
                .params("mobile", Long.parseLong(et_phone.getText()))
                .params("type", 3)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The counter runs 60000 ms with a 1000 ms tick, which gives 60 ticks on
                        // tvGetCode, using the gray and red colors.
                        timer = new TimeCounter(tvGetCode, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.red_f86343), 60000L, 1000L);
                        timer.start();
                    }
                });
    }

    /**
     * 检测手机号是否合法
     *
     * @return true 不合法
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.show(mContext, "请输入手机号码");
            return true;
        }

        if (!MyContants.checkCellPhone(et_phone.getText().trim())) {
            ToastUtil.show(mContext, "请输入正确的手机号码");
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The counter is cancelled before super.onDestroy so it stops changing tvGetCode after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
