/*
 * Lets the user change the nickname. The current name arrives in the name extra; save posts the
 * text as username in request 1, and on success the new name is written to the shared profile and
 * to preferences, then returned to the caller with result code 100 before the screen closes.
 */
package com.lantavan.calldragon.Activity.MyInformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置昵称
 */
public class EditNameActivity extends BaseUIActivity {

    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.iv_close)
    ImageView iv_close;
    @ViewInject(R.id.btn_save)
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editname_activity);
        ViewUtils.inject(this);
        setHeadView(R.drawable.btn_back, "", "我的昵称", 0, "", this, null);
        ListenerHelper.bindOnCLickListener(this, this, R.id.iv_close, R.id.btn_save);
        // Without the extra the field starts empty.
        if(getIntent().hasExtra("name")){
            et_name.setText(getIntent().getStringExtra("name"));
        }
        setListener();
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                et_name.setText("");
                break;
            case R.id.btn_save:
                // Only zero-length text is refused; a name made of spaces passes this check and is
                // sent.
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtil.show(context,"昵称不能为空！");
                }else{
                    upnameUrl();
                }
                break;
            // The header back button also returns 100 but with no data, so the caller's name-extra
            // check leaves the old name in place.
            case R.id.leftImagebg:
                setResult(100);
                finish();
                break;
        }
    }

    void upnameUrl() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        obj.put("username", et_name.getText().toString());
        doPostRequest(1, UrlManager.upnameUrl, obj);
    }


    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    // The text is read again after the server reply, so what is stored and
                    // returned is whatever the field holds at that moment.
                    MyApplication.userInfoBean.setName(et_name.getText().toString());
                    MyApplication.getInstance().preferencesHelper.setString("name", et_name.getText().toString());
                    Intent it = new Intent();
                    it.putExtra("name", et_name.getText().toString());
                    setResult(100, it);
                    finish();
                    break;
            }
        }else {
            // On a rejected save the screen stays open with the typed name so the user can retry.
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
    }
}
