/*
 * Collects the password twice for a new account and, once it passes the checks, drives
 * registration and then automatic sign-in through a chain of POST requests. Each request goes out
 * through doPostRequest under a numeric id, and onSuccess switches on that id to start the next
 * step. The order is register (3), log in (1), fetch the profile (2), then report channel data (5)
 * and fetch IM credentials (4). The login secret and the profile live in MyApplication static
 * fields, and the secret is also saved to preferences. When the IM credentials arrive, they are
 * copied onto the profile and MainActivity opens.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Eventbus_model.MessageEvent;
import com.lantavan.calldragon.Model.ImInfoBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InputPswActivity extends BaseUIActivity {
    Context mContext;
    @ViewInject(R.id.editPasw)
    EditText editPasw;
    @ViewInject(R.id.editPasw2)
    EditText editPasw2;
    @ViewInject(R.id.btn_regis)
    Button btn_regis;
    /**
     * InputYzmActivity fills both values through the "phone" and "code" extras, and they are sent
     * unchanged with the register and login requests.
     */
    private String phone = "";
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputpsw_activity);
        ViewUtils.inject(this);
        mContext = this;
        // getStringExtra returns null when the extra is absent, so a missing extra reaches the
        // request maps as a null value rather than "".
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        setHeadView(R.drawable.btn_back, "", "注册", 0, "", this, null);
        setListener();
    }

    private void setListener() {
        btn_regis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is shown. For example, an empty
                // first field reports that error even if the second field is also wrong.
                if (editPasw.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入密码");
                } else if (editPasw2.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请再次输入密码");
                } else if (editPasw2.getText().toString().length() < 6) {
                    ToastUtil.show(mContext, "密码不少于6位的数字或字母");
                } else if (!editPasw.getText().toString().equals(editPasw2.getText().toString())) {
                    ToastUtil.show(mContext, "抱歉，2次输入的密码不一致");
                } else {
                    reg();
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
     * Request 3 registers the account with the phone, both password entries and the verification
     * code. Its success is what triggers login().
     */
    void reg() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("username", phone);
        obj.put("password", editPasw.getText().toString());
        obj.put("pwdconfirm", editPasw2.getText().toString());
        obj.put("sign", UrlManager.getSign());
        obj.put("code", code);
        doPostRequest(3, UrlManager.Jreg, obj);
    }
    void getImToken(){
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(4, UrlManager.GetIMToken, obj);
    }
    /**
     * Responses arrive here by request id and each case starts the next call. A failure at any
     * step shows the error and stops the chain, because nothing is retried.
     */
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // The secret is saved under "logininfo"/"secret", the same file and key
                    // LoadingActivity reads at startup to restore the session.
                    MyApplication.secret = (String) result.getDataMap().get("data");
                    SharedPreferences mlogin = getSharedPreferences("logininfo", Context.MODE_APPEND);
                    mlogin.edit().putString("secret", MyApplication.secret).commit();
                    getInfo();
                    break;
                case 2:
                    MyApplication.userInfoBean = result.getBeanWithDataName("data", UserInfoBean.class);
                    // channel_register must follow the assignment above because it reads member_id
                    // from MyApplication.userInfoBean. It therefore sends the member_id returned
                    // by the profile request, before the IM response overwrites it.
                    channel_register();
                    getImToken();
                    break;
                case 3:
                    login();
                    break;
                case 4:
                    // A missing profile and a missing IM payload both end in the same toast, and
                    // the screen stays open.
                    if (MyApplication.userInfoBean != null) {
                        ImInfoBean imBean = result.getBeanWithDataName("data",ImInfoBean.class);
                        if(imBean!=null){
                            MyApplication.userInfoBean.setAccid(imBean.getAccid());
                            MyApplication.userInfoBean.setMember_id(imBean.getMember_id());
                            MyApplication.userInfoBean.setMember_pic(imBean.getMember_pic());
                            MyApplication.userInfoBean.setToken(imBean.getToken());
                            MyApplication.userInfoBean.setName(imBean.getName());
                            Intent intent = new Intent(mContext,
                                    MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity
                            // in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The "type" extra marks this MainActivity launch as coming from
                            // registration.
                            intent.putExtra("type", "registere");
                            startActivity(intent);
                            // The event is posted so that any subscriber to
                            // "action_login_home_list_refresh" reloads the home list for the new
                            // account.
                            EventBus.getDefault().post(new MessageEvent("action_login_home_list_refresh"));
                            finish();
                        }else {
                            ToastUtil.show(context, "获取用户数据失败");
                        }
                    }else {
                        ToastUtil.show(context, "获取用户数据失败");
                    }
                    break;
            }
        } else {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void getInfo() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(2, UrlManager.LiveVerInfoUrl, obj);
    }

    void login() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("username", phone);
        obj.put("password", editPasw.getText().toString());
        obj.put("type", "local");
        doPostRequest(1, UrlManager.JLoginName, obj);
    }
    /**
     * Request 5 has no case in onSuccess, so its successful result is ignored and only an error
     * response produces a toast.
     */
    void channel_register() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("channel_type",
                DensityUtil.getAppMetaData(context, "UMENG_CHANNEL"));
        obj.put("phone_name", Build.MODEL);
        obj.put("phone_system", Build.VERSION.RELEASE);
        // Location values are sent as strings through String.valueOf, whatever the current
        // MyApplication values are.
        obj.put("lng", String.valueOf(MyApplication.longitude));
        obj.put("lat", String.valueOf(MyApplication.lotitude));
        obj.put("member_id", MyApplication.userInfoBean.getMember_id());
        doPostRequest(5, UrlManager.channel_register_count, obj);
    }
}
