/*
 * Collects a phone number, an SMS verification code and a password typed twice, then passes them
 * to the next registration step. initView sets up each field's watchers and icon listeners. Every
 * change to the phone, the two password fields and the code field reruns checkEditext, which
 * enables the next button only when all four fields have enough text. Tapping next first posts the
 * code to the server. Only on success does doNext check the inputs again and pass a RegisterEntity
 * in a Bundle to ChooseSexActivity. Requesting a code starts a 60-second TimeCounter on the
 * get-code button, and onDestroy cancels it.
 */
package com.lantavan.calldragon.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.entity.RegisterEntity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.AppManager;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.TimeCounter;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.LoginEditTextView;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    LoginEditTextView etPhone;
    @BindView(R.id.et_pwd)
    LoginEditTextView etPwd;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.et_confirm_pwd)
    LoginEditTextView etConfirmPwd;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * Created only after a code request succeeds and null until then, so onDestroy checks for null
     * before cancelling it.
     */
    private CountDownTimer timer;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must happen before initView, because initView uses every bound view.
        ButterKnife.bind(this);
        initView();
        // The activity is registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // The shared top bar is hidden. Going back is handled by the iv_back click in onClick
        // instead.
        topBar.setVisibility(View.GONE);

    }

    private void initView() {
        tvProtocol.setText("点击【下一步】代表您已阅读并同意");
        SpannableString spannableString = new SpannableString("小车哎哟平台服务协议");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // CommonWebViewActivity receives the agreement URL and the page title through the
                // url and title extras.
                intent.putExtra("url", Urls.AGREEMENT);
                intent.putExtra("title", "小车哎哟平台服务协议");
                nextActivity(intent, CommonWebViewActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link text is drawn bold, white and underlined, on top of the default link
                // style from super.
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.white));
                ds.setUnderlineText(true);
            }
        };
        // The span runs from index 0 to the full length of the appended title, so the whole title
        // is the tappable link.
        spannableString.setSpan(clickableSpan, 0, "小车哎哟平台服务协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.append(spannableString);
        // Without LinkMovementMethod the ClickableSpan would still be drawn but would never
        // receive taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Limits the phone field with setMaxLeght(11). checkEditext also requires at least 11
        // characters here before next is enabled.
        etPhone.setMaxLeght(11);
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        etPhone.setRightImage(R.drawable.icon_delete);
        setViewFocusChange(etPwd);
        setViewFocusChange(etConfirmPwd);
        etPhone.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone field's delete icon follows focus. The text watcher below also writes
                // this same view, so whichever event comes last decides.
                etPhone.getRightView().setVisibility(hasFocus ? View.VISIBLE : View.GONE);

            }
        });
        setClearText(etPwd);
        setClearText(etConfirmPwd);
        etPhone.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watchers, which hide the delete icon and disable
                // next.
                etPhone.setText("");

            }
        });
        setPwdTextChangedListener(etPwd);
        setPwdTextChangedListener(etConfirmPwd);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the delete icon whenever the field has text and hides it when the field is
                // empty, whatever the focus.
                if (etPhone.getText().length() > 0) {
                    etPhone.getRightView().setVisibility(View.VISIBLE);
                } else {
                    etPhone.getRightView().setVisibility(View.GONE);
                }
            }
        });
        // Each of these calls adds one more watcher that reruns checkEditext. etCode is a plain
        // EditText, so it gets its own watcher below.
        checkCanCommit(etPhone);
        checkCanCommit(etPwd);
        checkCanCommit(etConfirmPwd);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditext();
            }
        });

        setRightImageClickListener(etPwd);
        setRightImageClickListener(etConfirmPwd);

    }

    /**
     * Each tap calls setChangeType, then picks the right icon. It uses icon_eyeclose when
     * getPassWordCanRed() is true after the change and icon_look_white otherwise. The left view is
     * forced visible on every toggle.
     */
    public void setRightImageClickListener(final LoginEditTextView editTextView) {
        editTextView.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextView.setChangeType();
                editTextView.setRightImage(editTextView.getPassWordCanRed() ? R.drawable.icon_eyeclose : R.drawable.icon_look_white);
                editTextView.getLeftView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The right view is visible only while focused. The left view shows only when the field is
     * focused and not empty; for example, leaving a field that holds "abc" hides both.
     */
    public void setViewFocusChange(final LoginEditTextView editTextView) {
        editTextView.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editTextView.getRightView().setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                if (editTextView.getText().length() > 0 && hasFocus) {
                    editTextView.getLeftView().setVisibility(View.VISIBLE);
                } else {
                    editTextView.getLeftView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The left view follows the text alone. Typing the first character shows it and deleting the
     * last one hides it.
     */
    public void setPwdTextChangedListener(final LoginEditTextView editTextView) {
        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextView.getText().length() > 0) {
                    editTextView.getLeftView().setVisibility(View.VISIBLE);
                } else {
                    editTextView.getLeftView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The left image clears its own field. The resulting text change hides the left view and
     * disables next through the watchers.
     */
    public void setClearText(final LoginEditTextView editTextView) {
        editTextView.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextView.setText("");
            }
        });
    }

    /**
     * Checks lengths only. An 11-character phone, a 4-character code and any non-empty passwords
     * enable next, while a 3-character code keeps it disabled. Password equality and phone format
     * are checked later in doNext.
     */
    private void checkEditext() {

        if (etPhone.getText().length() >= 11 && etCode.getText().length() >= 4
                && etPwd.getText().length() > 0 && etConfirmPwd.getText().length() > 0) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
    }

    public void checkCanCommit(LoginEditTextView loginEditTextView) {
        loginEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditext();
            }
        });
    }


    /**
     * Dispatches on the view id. Next starts the server-side code check, back closes the screen,
     * and get-code requests an SMS.
     */
    @Override
    @OnClick({2131689780, 2131689903, 2131689739, 2131690125})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                checkCode();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getCode:
                doGetCode();
        }
    }

    private void checkCode() {


        // Sends the mobile, the trimmed code and type 2, tagged with this activity.
        PostRequest postRequest = OkGo.<Object>post(Urls.CHECK_CODE)
                .tag(this)
                .params("mobile", etPhone.getText())
                .params("code", etCode.getText().toString().trim())
                .params("type", 2);
        postRequest.execute(new DialogCallback<Object>() {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                // doNext runs only from this success callback, so registration goes no further
                // unless the check request succeeds.
                doNext();
            }

            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("网络错误");
            }
        });
    }



    /**
     * The phone must be non-empty and then pass MyContants.checkCellPhone on its trimmed text
     * before any request is sent.
     */
    private void doGetCode(){
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtil.show(mContext, "请输入手机号码");
            return;
        }

        if (!MyContants.checkCellPhone(etPhone.getText().trim())) {
            ToastUtil.show(mContext, "请输入正确的手机号码");
            return;
        }
        // The number is sent as a long, together with type 2.
        PostRequest postRequest = OkGo.<String>post( Urls.SEND_SMS_CODE)
                .tag(this)
                .params("mobile", Long.parseLong(etPhone.getText()))
                .params("type", 2);
        postRequest.execute(new DialogCallback<String>() {
            @Override
            public void onSuccess(String model, Call call, Response response) {
                // On success the get-code button becomes a 60000 ms countdown ticking every 1000
                // ms, using two resource colours. The instance is kept in timer so onDestroy can
                // cancel it.
                timer = new TimeCounter(tvGetCode, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.red_f86343), 60000, 1000);
                timer.start();

            }

            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("网络错误");
            }
        });

    }

    /**
     * Every rule is checked again here because checkEditext only looks at lengths. The extra
     * checks are the phone format, a non-empty code, both passwords non-empty, and the two
     * passwords being equal.
     */
    private void doNext() {
        String codeStr = "";
        // If reading the code throws, the method returns without any message.
        try {
            codeStr = etCode.getText().toString().trim();
        }catch (Exception e){
            return;
        }


        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtil.show(mContext, "请输入手机号码");
            return;
        }

        if (!MyContants.checkCellPhone(etPhone.getText().trim())) {
            ToastUtil.show(mContext, "请输入正确的手机号码");
            return;
        }

        if(TextUtils.isEmpty(codeStr)){
            ToastUtil.show(mContext, "请输入验证码");
            return;
        }

        if(TextUtils.isEmpty(etPwd.getText())){
            ToastUtil.show(mContext, "请输入密码");
            return;
        }

        if(TextUtils.isEmpty(etConfirmPwd.getText())){
            ToastUtil.show(mContext, "确认密码不能为空");
            return;
        }

        // TextUtils.equals compares the contents. "abc123" against "abc123" passes, while "abc123"
        // against "abc124" stops here.
        if (!TextUtils.equals(etPwd.getText(), etConfirmPwd.getText())) {
            ToastUtil.show(mContext, "两次密码不一致");
            return;
        }


        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUsername(etPhone.getText());
        registerEntity.setPassword(etPwd.getText());
        registerEntity.setPwdconfirm(etConfirmPwd.getText());
        // The code is stored as an int, so "0123" becomes 123.
        registerEntity.setCode(Integer.parseInt(codeStr));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The entity travels under the "data" key as a Serializable.
        bundle.putSerializable("data", registerEntity);
        intent.putExtras(bundle);
        nextActivity(intent,ChooseSexActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity from AppManager matches the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
        // Cancelling the countdown keeps it from updating tvGetCode after the screen is gone.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }
}
