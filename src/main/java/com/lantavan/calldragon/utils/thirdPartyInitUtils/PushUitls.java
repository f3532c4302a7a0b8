/*
 * Registers the device with the Umeng push service and hands incoming messages to
 * MyPushIntentService for custom handling. Registration success and failure are only logged; the
 * device token is not stored here.
 */
package com.lantavan.calldragon.utils.thirdPartyInitUtils;

import android.content.Context;
import android.util.Log;

import com.lantavan.calldragon.service.MyPushIntentService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class PushUitls {
    private static final String TAG = "main";

    public static void init(Context context){
        PushAgent mPushAgent = PushAgent.getInstance(context);

        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is only written to the log, so code that needs it cannot get it from
                // this class.
                Log.e(TAG, "onSuccess: device token: " + deviceToken );

                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Failure is logged with its code and message; no retry happens here.
                Log.e(TAG, "onFailure: register failed: " + errorCode + " " + errorMessage);
            }
        });

        /**
         * 实现友盟推送的自定义处理的Service
         */
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }
}
