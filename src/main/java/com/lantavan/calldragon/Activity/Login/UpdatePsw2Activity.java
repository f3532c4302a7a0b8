/*
 * Completes password recovery and signs the user in with the new password. The phone and
 * verification code from the previous step arrive as extras. After local checks on the two
 * password fields, requests run in a fixed chain, each started from onSuccess only when the one
 * before it succeeds: reset (id 3), login (id 1), user info (id 2), IM token (id 4). The login
 * secret is kept in MyApplication and in SharedPreferences, the info reply fills
 * MyApplication.userInfoBean, and the IM reply copies its fields into that bean before
 * MainActivity opens. A failed reply shows its error message and ends the chain.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdatePsw2Activity extends BaseUIActivity {
     Context mContext ;
    @ViewInject(R.id.editPasw)
    EditText editPasw;
    @ViewInject(R.id.editPasw2)
    EditText editPasw2;
    @ViewInject(R.id.btn_regis)
    Button btn_regis;
    
    /**
     * Replaced in onCreate by the extras from UpdatePsw1Activity; getStringExtra gives null if an
     * extra is missing, which overrides this "" default.
     */
    private String phone="";
    private String code="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepsw2_activity);
        ViewUtils.inject(this);
        mContext = this;
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

        setHeadView(R.drawable.btn_back, "", "找回密码", 0, "", this, null);

        setListener();
    }

    private void setListener() {
        btn_regis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure. Only the second field's
                // length is tested, but the equality check after it means both fields are at least
                // 6 characters when the reset is sent; "abc12" in the second field fails here with
                // length 5.
                if (editPasw.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入密码");

                }
                else if (editPasw2.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请再次输入密码");

                }
                else if (editPasw2.getText().toString().length()<6) {
                    ToastUtil.show(mContext, "密码不少于6位的数字或字母");

                }
                else if (!editPasw.getText().toString().equals(editPasw2.getText().toString())) {
                    ToastUtil.show(mContext, "抱歉，2次输入的密码不一致");

                }
                else{
                    // 执行修改密码
                    UpdatePsw();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Clicks routed through the base class arrive here, and a click on the leftImagebg
            // view closes this screen.
            case R.id.leftImagebg:
                finish();
                break;


            default:
                break;
        }
    }

    void UpdatePsw(){
        Map<String, Object> obj = new HashMap<String, Object>();
    	obj.put("mobile", phone);
    	obj.put("password", editPasw.getText().toString());
    	obj.put("pwdconfirm", editPasw2.getText().toString());
    	obj.put("sign", UrlManager.getSign());
    	obj.put("code", code);
        // Sends both password fields as typed, plus the code from the previous step; id 3 makes
        // onSuccess go on to login.
        doPostRequest(3, UrlManager.Juppwd, obj);
    }
    
    
    void getImToken() {
        // 获取token
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());

        doPostRequest(4, UrlManager.GetIMToken, obj);
    }
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 3:
                	// The reset succeeded, so the chain logs in with the phone and the new
                	// password.
                	login();
                    break;

                case 1:
                    // The secret from the login reply is kept in memory and stored under "secret"
                    // in the logininfo preferences before user info is fetched.
                    MyApplication.secret = (String) result.getDataMap().get ("data");
                    //存储secret
                    SharedPreferences mlogin = getSharedPreferences("logininfo", Context.MODE_APPEND);
                    mlogin.edit().putString("secret", MyApplication.secret).commit();
                    getInfo();
                    break;

                case 2:
                    // getImToken runs only after userInfoBean is set, because the IM reply is
                    // merged into that bean.
                    MyApplication.userInfoBean = result.getBeanWithDataName("data", UserInfoBean.class);
                    getImToken();
                    break;

                case 4: {
                    // A missing user bean and a missing IM bean both end the chain with the same
                    // toast and leave this screen open.
                    if (MyApplication.userInfoBean != null) {
                        ImInfoBean imBean = result.getBeanWithDataName("data", ImInfoBean.class);
                        if (imBean != null) {
                            MyApplication.userInfoBean.setAccid(imBean.getAccid());
                            MyApplication.userInfoBean.setMember_id(imBean.getMember_id());
                            MyApplication.userInfoBean.setMember_pic(imBean.getMember_pic());
                            MyApplication.userInfoBean.setToken(imBean.getToken());
                            MyApplication.userInfoBean.setName(imBean.getName());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the
                            // task and closes the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("type", "registere");
                            startActivity(intent);
                            // Posts the "action_login_home_list_refresh" event to EventBus
                            // subscribers after MainActivity is started and before this screen
                            // closes.
                            EventBus.getDefault().post(new MessageEvent("action_login_home_list_refresh"));
                            finish();
                        } else {
                            ToastUtil.show(context, "获取用户数据失败");
                        }
                    } else {
                        ToastUtil.show(context, "获取用户数据失败");
                    }

                    break;
                }
                
            }
        } else {
            // A failure at any step stops the chain here, so later requests are never sent.
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
        
    }

    void getInfo() {

        Map<String , Object > obj = new HashMap <String , Object> ();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        // Id 2 sends the reply to the branch that stores userInfoBean.
        doPostRequest(2, UrlManager.LiveVerInfoUrl , obj);
    }
    
    void login(){
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign",  UrlManager.getSign());
        obj.put("username", phone);
        obj.put("password", editPasw.getText().toString());
        obj.put("type","local");

        // Id 1 sends the reply to the branch that saves the secret and then fetches user info.
        doPostRequest(1, UrlManager.JLoginName, obj);
    }
}
