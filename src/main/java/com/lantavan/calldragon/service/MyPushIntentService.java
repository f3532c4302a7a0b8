package com.lantavan.calldragon.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.ui.login.WelcomeActivity;
import com.umeng.message.UmengMessageService;

/**
 * Handles push messages: a message whose extra names a target (type and value, as the
 * advertisements do) opens it through the welcome screen, over the main screen.
 */
public class MyPushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        JSONObject message = JSON.parseObject(intent.getStringExtra(MESSAGE_BODY));
        JSONObject extra = message == null ? null : message.getJSONObject("extra");
        if (extra == null) {
            return;
        }
        context.startActivity(new Intent(context, WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("flag", 1)
                .putExtra("type", extra.getString("type"))
                .putExtra("value", extra.getString("value")));
    }
}
