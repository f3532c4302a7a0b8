/*
 * Base fragment over BaseHttpFragment that makes sure the inherited context is set and can apply a
 * typeface to a view group's text views. When a result carries the logged-in-elsewhere error, it
 * clears the saved login and opens LoginActivity, as BaseUIActivity does.
 */
package com.lantavan.calldragon.BaseUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Base.BaseHttpFragment;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.StringUtil;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Model.MyApplication;

public class  BaseUIFragment extends BaseHttpFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private Typeface mDefaultFont;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When no context has been set, the host activity is used, and this assignment happens
        // before the superclass callback runs.
        if (context==null){
            context=getActivity();
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A null font falls back to mDefaultFont. Only the direct children of group are changed;
     * nested groups are not walked.
     */
    public void setTextFontStyle(ViewGroup group, Typeface font) {
        if (font == null){
            font = mDefaultFont;
        }

        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView || v instanceof EditText) {
                ((TextView)v).setTypeface(font);
            }else if(v instanceof Button){
                ((Button)v).setTypeface(font);
            }
        }
    }
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (!result.isSuccess() && !StringUtil.isEmpty(result.getErrorMessage())&&result.getErrorMessage().equals("您已在别处登录")){
            MyApplication.userInfoBean = null;
            MyApplication.secret = "";
            // The preferences are read through the host activity, so getActivity() must return it;
            // a detached fragment gets null there.
            SharedPreferences mlogin =getActivity().getSharedPreferences("logininfo", Context.MODE_APPEND);
            mlogin.edit().putString("secret", "").commit();
            nextActivity(LoginActivity.class);
        }
    }

}
