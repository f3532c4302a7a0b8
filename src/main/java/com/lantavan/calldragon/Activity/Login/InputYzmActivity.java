/*
 * Lets the user enter an SMS verification code for a phone number, either to continue registration
 * (type 2) or to bind the number to the signed-in account. A background thread counts down from 60
 * once a second and posts each value to the mTime handler. The handler updates the resend label
 * and sets isTrue only when the count reaches 0, and a resend tap is accepted only while isTrue
 * holds. Submitting the code sends request 4; on success it either opens InputPswActivity with the
 * phone and code or sends request 5 and then opens EditInformationActivity.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.MyInformation.EditInformationActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class InputYzmActivity extends BaseUIActivity {
    Context mContext;
    @ViewInject(R.id.edityzm)
    EditText edityzm;
    @ViewInject(R.id.tv_getyzm)
    TextView tv_getyzm;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    /**
     * isTrue is true only after a countdown has reached 0. It is the sole gate for resending a
     * code.
     */
    private boolean isTrue = false;
    private MyThread mThread;
    String phone = "";
    private int type = 2;//2注册新用户   其他 绑定手机号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputyzm_activity);
        ViewUtils.inject(this);
        mContext = this;
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 2);
        if (type == 2) {
            setHeadView(R.drawable.btn_back, "", "注册", 0, "", this, null);
        } else {
            setHeadView(R.drawable.btn_back, "", "绑定手机号", 0, "", this, null);
            btn_next.setText("完成绑定");
        }
        setListener();
        // The countdown starts as soon as the screen opens, without a code request from this
        // screen, so resending is blocked for the first 60 seconds.
        mThread = new MyThread();
        mThread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from sleep and its catch breaks the loop. Removing pending
        // messages keeps already-queued counts from touching the label after destroy.
        if (mThread != null) {
            mThread.interrupt();
        }
        mTime.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setListener() {
        tv_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getStringExtra can yield null, so this equals call needs the "phone" extra to be
                // present.
                if (phone.equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");
                } else {
                    // The new countdown starts before the request is sent, so the label switches
                    // to the countdown at once, even if the request later fails.
                    if (isTrue) {
                        isTrue = false;
                        mThread = new MyThread();
                        mThread.start();
                        getCode();
                    } else {
                        ToastUtil.show(mContext, "不能重复发送");
                    }
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edityzm.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入您收到的验证码");
                } else {
                    forvcode();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftImagebg:
                finish();
                break;
        }
    }

    /**
     * The type is sent as a string, "2" for registration or the other value when binding, so the
     * server can tell the two purposes apart.
     */
    void getCode() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", phone);
        obj.put("type", type + "");
        doPostRequest(3, UrlManager.getcode, obj);
    }

    /**
     * Request 4 verifies the entered code together with the phone and type. The next step depends
     * on type and is chosen in onSuccess.
     */
    void forvcode() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", phone);
        obj.put("code", edityzm.getText().toString());
        obj.put("type", type + "");
        doPostRequest(4, UrlManager.forvcode, obj);
    }

    /**
     * Request 5 binds the number to the account identified by the app token, and it sends the code
     * that was just verified.
     */
    void bindNum() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        obj.put("num", phone);
        obj.put("code", edityzm.getText().toString());
        doPostRequest(5, UrlManager.bindNumUrl, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 3:
                    // The countdown already started when the resend was tapped, and resending is
                    // possible only after the previous countdown reached 0, so two countdown
                    // threads never run at once.
                    break;
                case 4:
                    if (type == 2) {
                        Intent intent = new Intent(mContext, InputPswActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", edityzm.getText().toString());
                        startActivity(intent);
                    } else {
                        bindNum();
                    }
                    break;
                case 5:
                    // The bound number is written into the in-memory profile so later screens show
                    // it without refetching.
                    MyApplication.userInfoBean.setMobile(phone);
                    Intent intent = new Intent(mContext, EditInformationActivity.class);
                    // CLEAR_TOP removes activities above an existing EditInformationActivity in
                    // the task, and finish() also closes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;

            }
        } else {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The handler is created on the main thread during field initialisation, so handleMessage runs
     * there and may update the TextView. msg.what carries the remaining seconds.
     */
    public Handler mTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                isTrue = false;
                tv_getyzm.setText("验证码已发送(" + msg.what + ")");
            } else {
                isTrue = true;
                tv_getyzm.setText("重新获取验证码");
            }

        }

    };

    /**
     * The loop posts 61 values, from 60 down to 0, with a one-second sleep after each. The label
     * therefore reads "重新获取验证码" after about 60 seconds, and the thread ends about one second
     * later.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            for (int i = 60; i >= 0; i--) {
                try {
                    Message msg = new Message();
                    msg.what = i;
                    mTime.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

    }
}
