/*
 * Lets the user open the About screen and, while signed in, log out. onResume shows the logout
 * button only when MyApplication.userInfoBean is set. Logging out posts request 1 with the token
 * and a sign value. On success it clears the in-memory user and secret and the stored secret, then
 * replaces this screen with LoginActivity.
 */
package com.lantavan.calldragon.Activity.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseUIActivity {

    @ViewInject(R.id.textView2)
    TextView textView2;
    @ViewInject(R.id.btn_logout)
    Button btn_logout;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ViewUtils.inject(this);
        mContext = this;
        setHeadView(R.drawable.btn_back, "", "设置", 0, "", this, null);
        setListener();
    }

    @Override
    protected void onResume() {
        // The check runs on every resume, so the button also updates after the user returns from
        // another screen.
        super.onResume();

        if (MyApplication.userInfoBean != null) {
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();

            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(AboutActivity.class);

            }
        });
    }

    void logout() {
        Map<String, Object> obj = new HashMap<String, Object>();
        // The token and sign are read at click time, so they reflect the current session.
        obj.put("apptoken", MyApplication.getToken());
        obj.put("sign", UrlManager.getSign());
        doPostRequest(1, UrlManager.JLogoutName, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // Only a successful logout reaches this branch. A failed one shows the error
                    // toast below and keeps the user signed in.
                    Intent intent = new Intent(mContext, LoginActivity.class);

                    MyApplication.userInfoBean = null;
                    MyApplication.secret = "";
                    // Writes an empty secret into the "logininfo" preferences so the stored value
                    // matches the cleared MyApplication.secret. commit() saves it synchronously
                    // before the login screen starts.
                    SharedPreferences mlogin = getSharedPreferences("logininfo",
                            Context.MODE_APPEND);
                    mlogin.edit().putString("secret", "").commit();

                    startActivity(intent);
                    // Finishing removes this screen, so Back from the login screen does not return
                    // to it.
                    finish();
                    break;
            }
        } else {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
