/*
 * Final step of the password reset flow: it reads the verification code and phone number from
 * intent extras, takes a new password twice, and posts all three to the reset endpoint. Each
 * password field has a left icon that clears it and a right icon that toggles how the password is
 * shown. Focus and text listeners decide when the clear icon appears. A successful reset shows a
 * toast and opens LoginActivity.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.LoginEditTextView;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {


    /**
     * 验证码
     */
    private String code;
    /**
     * 手机号
     */
    private String phone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_pwd)
    LoginEditTextView etPwd;
    @BindView(R.id.et_confirm_pwd)
    LoginEditTextView etConfirmPwd;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in it, and initView then uses those bound fields.
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // This screen uses its own back button, iv_back, which onClick handles.
        topBarView.setVisibility(View.GONE);

    }

    private void initView() {
        // ForgetPwdGetCodeActivity puts both extras after its code check succeeds. If the screen
        // is opened without them, code and phone stay null.
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        etPwd.getLeftView().setVisibility(View.GONE);
        etPwd.getRightView().setVisibility(View.GONE);
        etConfirmPwd.getLeftView().setVisibility(View.GONE);
        etConfirmPwd.getRightView().setVisibility(View.GONE);
        etPwd.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus first shows or hides both icons. The check below then overrides the left
                // icon so it shows only when the field is focused and non-empty: focusing an empty
                // field shows the eye icon but not the clear icon.
                etPwd.getRightView().setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                etPwd.getLeftView().setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (etPwd.getText().length() > 0 && hasFocus) {
                    etPwd.getLeftView().setVisibility(View.VISIBLE);
                } else {
                    etPwd.getLeftView().setVisibility(View.GONE);
                }
            }
        });
        etConfirmPwd.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etConfirmPwd.getRightView().setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (etConfirmPwd.getText().length() > 0 && hasFocus) {
                    etConfirmPwd.getLeftView().setVisibility(View.VISIBLE);
                } else {
                    etConfirmPwd.getLeftView().setVisibility(View.GONE);
                }
            }
        });

        etPwd.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChangeType switches the display mode. The icon follows getPassWordCanRed:
                // true gives icon_eyeclose and false gives icon_look. The clear icon is then shown
                // even if the field is empty.
                etPwd.setChangeType();
                etPwd.setRightImage(etPwd.getPassWordCanRed() ? R.drawable.icon_eyeclose : R.drawable.icon_look);
                etPwd.getLeftView().setVisibility(View.VISIBLE);
            }
        });
        etConfirmPwd.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etConfirmPwd.setChangeType();
                etConfirmPwd.setRightImage(etConfirmPwd.getPassWordCanRed() ? R.drawable.icon_eyeclose : R.drawable.icon_look);
                etConfirmPwd.getLeftView().setVisibility(View.VISIBLE);
            }
        });
        etConfirmPwd.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon of each field empties only its own field.
                etConfirmPwd.setText("");
            }
        });
        etPwd.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPwd.setText("");
            }
        });
        setLoginEditTextChangedListener(etPwd);
        setLoginEditTextChangedListener(etConfirmPwd);
    }

    /**
     * On every edit the left icon is shown when the text is non-empty and hidden when it is empty.
     * Unlike the focus listeners, this watcher does not look at focus.
     */
    public void setLoginEditTextChangedListener(final LoginEditTextView loginEditTextView) {
        loginEditTextView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (loginEditTextView.getText().length() > 0) {
                            loginEditTextView.getLeftView().setVisibility(View.VISIBLE);
                        } else {
                            loginEditTextView.getLeftView().setVisibility(View.GONE);
                        }
                    }
                }
        );
    }


    @Override
    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                doResetPassword();
                break;
        }
    }

    private void doResetPassword() {
        // The checks stop at the first failure, with a toast: new password empty, then
        // confirmation empty, then a mismatch. For example, "abc" and "abd" pass both empty checks
        // and stop at the mismatch.
        if (TextUtils.isEmpty(etPwd.getText())) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etConfirmPwd.getText())) {
            ToastUtil.show(mContext, "确认密码不能为空");
            return;
        }
        if (!TextUtils.equals(etPwd.getText(), etConfirmPwd.getText())) {
            ToastUtil.show(mContext, "两次密码不一致");
            return;
        }
        // The code must parse as an int before anything is sent. A null code, letters, or digits
        // beyond int range throw NumberFormatException, and the method returns with no toast.
        try {
            Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return;

        }
        // Tagged with this activity so OkGo can cancel the request by tag. The code is sent as
        // typed and the phone as the string passed in.
        OkGo.<String>post(Urls.RESET_PASSWORD)
                .tag(this)
                .params("mobile", phone)
                .params("code", code)
                .params("password", etPwd.getText())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // After the toast, the base helper nextActivityClearTop opens
                        // LoginActivity.
                        ToastUtil.show(mContext, "重置成功");
                        nextActivityClearTop(LoginActivity.class);
                    }
                });
    }

}
