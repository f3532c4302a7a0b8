/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS
 * verification code, and the server checks the number and code together before the next screen
 * opens. Both requests go through doPostRequest with ids 3 and 4, and onSuccess switches on those
 * ids: 3 starts a countdown, 4 opens UpdatePsw2Activity with the phone and code. The countdown
 * thread posts one message per second to the mTime handler, which updates the code button's text
 * and the isTrue flag that allows a new request. onDestroy stops the thread and clears queued
 * messages.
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
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class UpdatePsw1Activity extends BaseUIActivity {
    Context mContext ;
    @ViewInject(R.id.editPhone)
    EditText editPhone;
    @ViewInject(R.id.tv_getyzm)
    TextView tv_getyzm;
  @ViewInject(R.id.edityzm)
    EditText edityzm;
    @ViewInject(R.id.btn_next)
    Button btn_next; 
    
    /**
     * Starts true so the first code request is allowed; the handler sets it false while the
     * countdown is above 0 and back to true at 0.
     */
    private boolean isTrue=true;

    /**
     * Set only after a successful code request, so it is null before that and again after
     * onDestroy.
     */
    private MyThread mCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepsw_activity);
        ViewUtils.inject(this);
        mContext = this;

        setHeadView(R.drawable.btn_back, "", "找回密码", 0, "", this, null);

        setListener();
    }

    @Override
    protected void onDestroy() {
        if (mCountdown != null) {
            // interrupt cuts the sleep short with InterruptedException, which breaks the loop in
            // run. removeCallbacksAndMessages then drops any already-queued messages, so none of
            // them touches the views after destroy.
            mCountdown.interrupt();
            mCountdown = null;
        }
        mTime.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setListener() {

        
        tv_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty field is rejected; the number's format is left to the server.
                if (editPhone.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");

                } else {
                	if (isTrue){
                        getCode();
                	}
                	else{
                		ToastUtil.show(mContext, "不能重复发送");
                	}
                   
                }

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editPhone.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");

                }
                else if (edityzm.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入您收到的验证码");

                }
                else{
                    //验证码是否正确
                    forvcode();

                }
            }
        });

    }
    void getCode(){
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", editPhone.getText().toString());
        obj.put("type", "3");

        // Request id 3 sends a successful reply to the countdown branch in onSuccess.
        doPostRequest(3, UrlManager.getcode, obj);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    void forvcode(){
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", editPhone.getText().toString());
        obj.put("code", edityzm.getText().toString());
        obj.put("type", "3");

        // Request id 4 sends a successful check to the hand-off branch in onSuccess.
        doPostRequest(4, UrlManager.forvcode, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // A failed reply for either id only shows the server's error message, so no countdown
        // starts and no screen opens.
        if (result.isSuccess()) {
            switch (requestId) {
                case 3:
                	
                	mCountdown = new MyThread();
                	mCountdown.start();


                    break;

                case 4:

                    // The phone and code are read again from the fields when the reply arrives, so
                    // any edits made while the request was pending are what gets passed on.
                    Intent intent = new Intent(mContext, UpdatePsw2Activity.class);
                    intent.putExtra("phone", editPhone.getText().toString());
                    intent.putExtra("code", edityzm.getText().toString());
                    startActivity(intent);

                    break;
                    
                  default:
                      break;
            }
        } else {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
        
    }
    
    /**
     * Built on the main thread with the default constructor, so messages sent from MyThread are
     * handled on that thread and can update tv_getyzm.
     */
    public Handler mTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 在这里接收值
			if (msg.what > 0) {
				isTrue = false;
				tv_getyzm.setText("验证码已发送(" + msg.what + ")");
			} else {
				isTrue =true;
				tv_getyzm.setText("重新获取验证码");
			}
		}
	};
	
	public class MyThread extends Thread {
		@Override
		public void run() {
			// Sends 61 messages, 60 through 0, one second apart, so the last one arrives about 60
			// seconds after the first.
			for (int i = 60; i >= 0; i--) {
				try {
					Message msg = new Message();
					msg.what = i;
					mTime.sendMessage(msg);// 在这里发送消息
					Thread.sleep(1000);// 线程暂停1秒，单位毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
