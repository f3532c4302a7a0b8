/*
 * Asks the user for a phone number and requests an SMS code, used both for new registration and
 * for binding a phone number. The mode comes from the "type" intent extra and sets both the header
 * title and the type sent with the code request. When the code request (id 3) succeeds, it opens
 * InputYzmActivity with the phone number and the same type.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class RegisteredActivity extends BaseUIActivity{
    Context mContext;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    @ViewInject(R.id.editPhone)
    EditText editPhone;
    /**
     * Defaults to 2 (register); any other value from the intent is treated as phone binding.
     */
    private int type = 2;  //2=注册 其他=绑定手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_activity);
        ViewUtils.inject(this);
        mContext = this;
        // Started without a "type" extra, as LoginActivity's register button does, this stays at 2
        // and shows the register title.
        type = getIntent().getIntExtra("type", 2);
        if (type==2) {
            setHeadView(R.drawable.btn_back, "", "注册",
                    0, "", this, null);
        }else{
            setHeadView(R.drawable.btn_back, "", "绑定手机号",
                    0, "", this, null);
        }

        setListener();
    }

    private void setListener() {

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; the text is sent as typed, without
                // trimming.
                if (editPhone.getText().toString().equals("")){
                    ToastUtil.show(mContext,"请输入手机号码");
                }else{
                    getCode();
                }

            }
        });

    }

    /**
     * 获取验证码
     */
    void getCode() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", editPhone.getText().toString());
        // The mode is sent as a string, for example "2" when registering.
        obj.put("type",type+"");
        doPostRequest(3, UrlManager.getcode, obj);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }



    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()){
            switch (requestId){
                case 3:
                    // The next screen gets the same phone and type so it can continue the matching
                    // flow.
                    Intent intent=new Intent(mContext,InputYzmActivity.class);
                    intent.putExtra("phone",editPhone.getText().toString());
                    intent.putExtra("type",type);
                    startActivity(intent);
                    break;

            }
        }else{
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT)
                    .show();
        }

    }

}
