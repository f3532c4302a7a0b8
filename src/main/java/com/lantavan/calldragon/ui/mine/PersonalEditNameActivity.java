/*
 * One text-input screen edits one of three values, chosen by the "type" intent extra.
 * "editMomentName" edits a circle name and hands it back to the caller. "update_username" edits
 * the nickname, or a company short name when auth level is "1". Any other value edits the
 * user_account field. onCreate sets title, hint, length limit and starting text per mode,
 * initTopBar repeats the title choice, and initEvent wires the clear button, the right-button
 * color and the submit. Each successful server update writes the new value into the cached user
 * from UserDataUtils, posts UpdateUserInfoEvent and closes the screen.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.circle.CreateCircleStep2Activity;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心编辑昵称
 */

public class PersonalEditNameActivity extends BaseActivity{

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.iv_deleted)
    ImageView ivDeleted;
    @BindView(R.id.tvHint)
    TextView tvHint;
    /**
     * Cached current user, read once in onCreate and used for the auth-level checks in onCreate,
     * initTopBar and the submit handler.
     */
    private UserData user ;
    /**
     * Mode selector from the "type" extra; null or an unknown value falls into the user_account
     * branch in every check.
     */
    private String type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserDataUtils.getUser();
        setContentView(R.layout.activity_personal_username);
        ButterKnife.bind(this);
        // The listeners set up here read type only when they fire, so type can still be assigned
        // after this call.
        initEvent();
        type = getIntent().getStringExtra("type");
        if(TextUtils.equals("editMomentName",type)){ //圈子名称
            String data = getIntent().getStringExtra("data");
            // Only a non-empty "data" extra fills the field; otherwise it starts blank with the
            // hint.
            if(!TextUtils.isEmpty(data)){
                etUsername.setText(data);
            }

            topBarView.setTitle("圈子名称");
            etUsername.setHint("请输入圈子名称");
            // Circle names are capped at 10 characters.
            etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }else if(TextUtils.equals("update_username",type)){ //个人信息编辑昵称
            // Auth level "1" gets the company labels; any other value, null included, gets the
            // nickname labels.
            if(TextUtils.equals("1",user.getAuth_level())){    //企业
                topBarView.setTitle("企业简称");
                etUsername.setHint("请输入企业简称");
            }else{  //个人
                topBarView.setTitle("昵称");
                etUsername.setHint("请输入昵称");
            }
            String username = UserDataUtils.getUser().getName();
            // The filter is installed before setText, so a stored name over 10 characters is cut
            // to 10 when it is shown.
            etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etUsername.setText(username);
        }else{ //个人信息编辑小车号
            topBarView.setTitle("小车号");
            String userAccount = UserDataUtils.getUser().getUser_account();
            etUsername.setText(userAccount);
            etUsername.setHint("请输入小车号");
            tvHint.setVisibility(View.VISIBLE);
            // Account values may be up to 15 characters, and this filter is set after the starting
            // text is placed.
            etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            // A second watcher, attached only in this mode; the color watcher from initEvent also
            // stays active.
            etUsername.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After each edit the whole field is stripped to ASCII letters and digits. The
                    // text is rewritten only when something was removed; that re-enters this
                    // watcher once with a clean string, and the equality check ends the loop. For
                    // example, "ab-1 c" becomes "ab1c" and the cursor moves to position 4.
                    String editable = etUsername.getText().toString();
                    String str = stringFilter(editable.toString());
                    if(!editable.equals(str)){
                        etUsername.setText(str);
                        //设置新的光标所在位置
                        etUsername.setSelection(str.length());
                    }
                }
            });
        }
    }

    /**
     * Removes every character outside a-z, A-Z and 0-9, so "A_b 9" gives "Ab9". The trim has
     * nothing left to remove because spaces are already stripped.
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setLeftDrawable(0);
        topBar.setLeftText("取消");
        topBar.setRightText("完成");
        // Same mode choice as onCreate, with type and user read from the fields.
        if(TextUtils.equals("editMomentName",type)){
            topBar.setTitle("圈子名称");
        }else if(TextUtils.equals("update_username",type)){
            if(TextUtils.equals("1",user.getAuth_level())){    //企业
                topBar.setTitle("企业简称");
            }else{  //个人
                topBar.setTitle("昵称");
            }
        }else{
            topBar.setTitle("小车号");
        }
        topBar.setLeftTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        // The right text starts gray; the watcher in initEvent darkens it once the field holds
        // non-blank text.
        topBar.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
    }

    private void initEvent() {
        ivDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watchers, which turns the right button gray again.
                etUsername.setText("");
            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the color changes here, so the button stays clickable; emptiness is
                // enforced in the click handler.
                if (etUsername.getText().toString().trim().length() <= 0) {
                    topBarView.setRightTextColor(getResources().getColor(R.color.gray_666666));
                } else {
                    topBarView.setRightTextColor(getResources().getColor(R.color.black_0a0a0a));
                }
            }
        });
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets validated, returned or sent.
                final String username = etUsername.getText().toString().trim();
                if(TextUtils.equals("editMomentName",type)){
                    if(TextUtils.isEmpty(username)){
                        ToastUtil.show(mContext,"圈子名称不能为空");
                        return;
                    }
                    // A circle name is not sent to the server; it goes back to the caller as
                    // "name" with result code 100.
                    Intent intent = new Intent(mContext, CreateCircleStep2Activity.class);
                    intent.putExtra("name",username);
                    setResult(100, intent);
                    finish();
                }else if(TextUtils.equals("update_username",type)){   //更新昵称
                    // The empty-value message follows the same auth-level split as the labels.
                    if(TextUtils.isEmpty(username)){
                        if(TextUtils.equals("1",user.getAuth_level())){    //企业
                            ToastUtil.show(mContext,"企业简称不能为空");
                        }else{  //个人
                            ToastUtil.show(mContext,"昵称不能为空");
                        }
                        return;
                    }
                    OkGo.post(Urls.MODIFY_NICK_NAME)
                            .tag(this)
                            .params("name",username)
                            .execute(new DialogCallback<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    ToastUtil.show(mContext,"更改成功");
                                    // The cached name changes only in onSuccess, so a failed
                                    // request leaves the stored user as it was.
                                    UserDataUtils.getUser().setName(username);
                                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                                    finish();
                                }
                            });
                }else{
                    // This mode has no empty check, so a blank value is sent as "value" under the
                    // key "user_account".
                    OkGo.post(Urls.MODIFY_INTRODUCTION)
                            .tag(this)
                            .params("key","user_account")
                            .params("value",username)
                            .execute(new DialogCallback<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    ToastUtil.show(mContext,"更新成功");
                                    // Mirrors the nickname path: cache update,
                                    // UpdateUserInfoEvent, then finish.
                                    UserDataUtils.getUser().setUser_account(username);
                                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                                    finish();
                                }
                            });
                }
            }
        });
    }

}
