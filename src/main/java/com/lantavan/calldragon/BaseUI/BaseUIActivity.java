/*
 * Base activity that adds shared behaviour on top of BaseHttpActivity: Back closes the screen, a
 * double-press exit helper, a forced logout when a request result carries the logged-in-elsewhere
 * message, and a retry path for failed requests. On a failure in one of four named search and list
 * screens it stores the request's URL and id and opens ErrorActivity with request code 2016. When
 * that screen returns RESULT_OK, onActivityResult posts the stored URL again.
 * ErrorActivity.isShowing is the shared static flag that keeps a second error screen from opening
 * while one is up.
 */
package com.lantavan.calldragon.BaseUI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dradatro.sino_library.framework.Base.BaseHttpActivity;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.StringUtil;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.Setting.ErrorActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BaseUIActivity extends BaseHttpActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Set by the first exit press and cleared by a timer 2000 ms later; a second press inside that
     * window exits.
     */
    private Boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this activity rather than deferring to the superclass; every other
        // key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        else {
        return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * The first call shows the exit toast and arms the flag; a second call within 2 seconds
     * finishes the activity and ends the process with System.exit(0).
     */
    public void onKeyDownExit(){
        if(!isExit){
            isExit = true;
            Toast.makeText(this,context.getResources().getString(R.string.exitpragram),Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }

    }
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // Only a failed result whose error text equals this exact message logs the user out: the
        // in-memory user and secret are cleared, the stored secret in the "logininfo" preferences
        // is blanked, and LoginActivity opens.
        if (!result.isSuccess() && !StringUtil.isEmpty(result.getErrorMessage())&&result.getErrorMessage().equals("您已在别处登录")){
            MyApplication.userInfoBean = null;
            MyApplication.secret = "";
            SharedPreferences mlogin =getSharedPreferences("logininfo", MODE_APPEND);
            mlogin.edit().putString("secret", "").commit();
            nextActivity(LoginActivity.class);
        }
    }
    /**
     * URL and id of the last failed request, replayed by onActivityResult.
     */
    private String url = "";
    private int requestId = 0;
    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // Only for the listed screens, and only while ErrorActivity.isShowing is unset, so repeated
        // failures do not stack error screens. The URL and request id of the failing call are kept
        // for a retry.
        if (flag()&&!result.isSuccess()){
            url = result.getUrl();
            // The field needs "this." because the method parameter of the same name shadows it.
            this.requestId = requestId;
            ErrorActivity.isShowing=true;
            nextActivityForResult(ErrorActivity.class,2016);
        }
    }

    /**
     * Checks the runtime subclass name, so it is true only in SearchActivity, SearchInfoActivity,
     * GoodsListActivity or RaidersListActivity, and only while no error screen is showing.
     */
    public boolean flag(){
        String classname = getClass().getSimpleName();
        return (classname.equals("SearchActivity")|| classname.equals("SearchInfoActivity")
                || classname.equals("GoodsListActivity")|| classname.equals("RaidersListActivity"))
                && !classname.equals("RaidersDetailsActivity")
                && !classname.equals("GoodsDetailsActivity")
                &&!isForeground(this, "com.lantavan.calldragon.Activity.Setting.ErrorActivity");
    }
    /**
     * The same screen check as flag, but without the ErrorActivity.isShowing test; it is used when
     * the error screen returns.
     */
    public boolean onAflag(){
        String classname = getClass().getSimpleName();
        return (classname.equals("SearchActivity")|| classname.equals("SearchInfoActivity")
                || classname.equals("GoodsListActivity")|| classname.equals("RaidersListActivity"))
                && !classname.equals("RaidersDetailsActivity")
                && !classname.equals("GoodsDetailsActivity");
    }
    /**
     * The answer comes from the static ErrorActivity.isShowing flag; neither argument is read.
     */
    private boolean isForeground(Context context, String className) {
        return ErrorActivity.isShowing;
    }

    /**
     * 只有处理失败的资源后回接口
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2016 matches the request code used in onFailure; the stored request is resent with null
        // params.
        if (requestCode==2016&&resultCode==RESULT_OK&&onAflag()){
            doPostRequest(requestId,url,null);
        }
    }

    /**
     * Appends each map entry as key=value& after a "?", strips the final "&" and turns spaces into
     * %20. For example, "a" with {k="v", q="x y"} gives "a?k=v&q=x%20y", with pair order following
     * the map's iteration. A null or empty map only strips a trailing "&" and replaces spaces.
     * Values are written with their toString and no other encoding.
     */
    public String getUrlFormat(String url,Map<String,Object> params) {
        if (params!=null&&params.size()>0){
            url+="?";
            Set<String> keys = params.keySet();
            Iterator<String> i = keys.iterator();
            while (i.hasNext()){
                String key = i.next();
                url = url + key + "=" + params.get(key) + "&";
            }
        }
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        url = url.replace(" ", "%20");
        return url;
    }
}
