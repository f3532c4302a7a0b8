/*
 * Confirms a bank-card bind or unbind with an SMS code sent to the logged-in user's mobile. The
 * code is requested on create. Success starts a 60-second countdown on the send button, while a
 * failed send or the end of the countdown turns that button into a resend control that calls
 * sendCode again. The commit button is enabled only while exactly four characters are entered.
 * Tapping it unbinds the card named by the "delete_id" extra, or binds the card described by the
 * "bank", "name" and "account" extras. Either path returns RESULT_OK and finishes on success;
 * binding also posts the new card on the default EventBus.
 */
package com.lantavan.calldragon.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.Bank;
import com.lantavan.calldragon.model.response.WalletInfo;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.utils.AutoUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView mTvCommit;
    private EditText mEtCode;
    private SuperTextView mTvSendCode;
    /**
     * At most one timer is live at a time: countDown cancels the previous timer and onDestroy
     * cancels the current one.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        initView();
        // The code is requested immediately. The send button has no click listener until
        // resendCode gives it one.
        sendCode();
    }

    private void initView() {
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvSendCode = (SuperTextView) findViewById(R.id.tv_send_code);
        mTvCommit = (SuperTextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly four characters, so both 3 and 5
                // characters disable it. The two colors share the same RGB and differ in alpha, so
                // the disabled state is drawn translucent.
                if (mEtCode.length() != 4) {
                    mTvCommit.setSolid(0x50F86442);
                    mTvCommit.setEnabled(false);
                } else {
                    mTvCommit.setSolid(0xFFF86442);
                    mTvCommit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 计时
     */
    private void countDown() {
        // Removing the listener makes taps during the countdown do nothing until resendCode
        // restores it.
        mTvSendCode.setOnClickListener(null);
        // Cancelling the old timer stops two timers writing the label at once after a successful
        // resend.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms remaining shows "45s".
                mTvSendCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the 60 seconds run out, the button becomes a resend control again.
                resendCode();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Reached when sending fails or the countdown ends. The button becomes tappable again and
     * reruns sendCode.
     */
    private void resendCode() {
        // The red text and a red stroke of 1 scaled unit mark the button as tappable.
        mTvSendCode.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        mTvSendCode.setText("重发");
        mTvSendCode.setStrokeColor(UiUtils.getColor(mContext, R.color.red_f86343));
        mTvSendCode.setStrokeWidth(AutoUtils.getPercentHeightSize(1));
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    private void sendCode() {
        // The mobile number comes from the stored user, so UserDataUtils.getUser() must return a
        // user here.
        OkGo.<String>post(Urls.SEND_SMS_CODE)
                .params("mobile", UserDataUtils.getUser().getMobile())
                .params("type", "8")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The countdown starts only after the send request succeeds.
                        countDown();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure, the button is re-armed at once without any countdown.
                        resendCode();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // A non-empty "delete_id" extra selects unbinding; null or "" selects binding.
                String delete_id = getIntent().getStringExtra("delete_id");
                if (!TextUtils.isEmpty(delete_id)) {
                    unBind(delete_id);
                } else {
                    bindBank();
                }
                break;
        }
    }

    private void checkCode() {
        showProgress();
        OkGo.<String>post(Urls.CHECK_CODE)
                .params("mobile", UserDataUtils.getUser().getMobile())
                .params("code", mEtCode.getText().toString())
                .params("type", "8")
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideProgress();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        String delete_id = getIntent().getStringExtra("delete_id");
                        if (!TextUtils.isEmpty(delete_id)) {
                            unBind(delete_id);
                        } else {
                            bindBank();
                        }
                    }
                });
    }

    private void unBind(String id) {
        // The entered code is sent in the same request as the card id and the mobile number.
        OkGo.<String>post(Urls.WALLET_UNBIND_BANK)
                .params("bindno_id", id)
                .params("mobile", UserDataUtils.getUser().getMobile())
                .params("code", mEtCode.getText().toString())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        // After the base error handling, a fixed failure message is shown.
                        showMessage("解绑失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The launching activity receives RESULT_OK in onActivityResult.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The progress indicator is hidden whether the unbind succeeds or fails.
                        hideProgress();
                    }
                });
    }

    private void bindBank() {
        Intent intent = getIntent();
        // Precondition: the intent must carry a non-null Bank under "bank", or bank.getBank_id()
        // throws before any request is sent.
        Bank bank = (Bank) intent.getSerializableExtra("bank");
        String name = intent.getStringExtra("name");
        String uid = UserDataUtils.getUser().getId();
        String account = intent.getStringExtra("account");
        String mobile = UserDataUtils.getUser().getMobile();
        String bank_id = bank.getBank_id();
        String bank_name = bank.getBank();

        OkGo.<String>post(Urls.WALLET_BIND_BANK)
                .params("uid", uid)
                .params("bank_id", bank_id)
                .params("name", name)
                .params("no", account)
                .params("mobile", mobile)
                .params("code", mEtCode.getText().toString())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("绑定失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // finish() only schedules the close, so the event below is still built and
                        // posted.
                        setResult(RESULT_OK);
                        finish();
                        // The event mirrors the values just sent, with the bank name and icon
                        // taken from the Bank extra. Any registered subscriber receives the new
                        // card entry.
                        WalletInfo.BindnoBean item = new WalletInfo.BindnoBean();
                        item.setName(name);
                        item.setMobile(mobile);
                        item.setBank(bank_name);
                        item.setNo(account);
                        item.setIcon_url(bank.getIcon_url());
                        item.setUid(uid);
                        item.setBank_id(bank.getBank_id());
                        EventBus.getDefault().post(item);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The progress indicator is hidden whether the bind succeeds or fails.
                        hideProgress();
                    }
                });

    }
}
