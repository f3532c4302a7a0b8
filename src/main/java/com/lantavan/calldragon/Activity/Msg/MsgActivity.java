/*
 * Shows the alert text of a push notification that opened this screen. It reads the JPush extras
 * from the launching intent and puts the alert into a single TextView under a header that has a
 * back button.
 */
package com.lantavan.calldragon.Activity.Msg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.R;

public class MsgActivity extends BaseUIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_activity);

        setHeadView(R.drawable.btn_back,"","小车哎哟",0,"",this,null);
        // content must be assigned before the intent is read, because the alert text is written
        // into it.
        content = (TextView)findViewById(R.id.content);
        Intent intent = getIntent();
        if (intent!=null){
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            // EXTRA_ALERT holds the notification's message body as delivered by JPush.
            String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
            content.setText(msg);
        }
    }
    private TextView content;
}
