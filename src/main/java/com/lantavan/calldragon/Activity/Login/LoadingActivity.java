/*
 * Startup screen that restores a saved session and, after a fixed delay, routes on to the splash,
 * promo or main screen. If a secret is stored in preferences, it is copied into MyApplication, and
 * the profile (request 2) and then the IM credentials (request 4) are fetched and merged into
 * MyApplication.userInfoBean. Separately, a runnable posted for 2 seconds either opens
 * SplashAcivity2 or requests guide images (request 1). It then opens ActActivity when images come
 * back, or MainActivity otherwise. A failed session request clears the secret.
 */
package com.lantavan.calldragon.Activity.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.FirstPageData;
import com.lantavan.calldragon.Model.ImInfoBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.PushBean;
import com.lantavan.calldragon.Model.UserInfoBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends BaseUIActivity {
    private int flag = 0;
    private PushBean pb = null;
    private ArrayList<FirstPageData> mData = null;
    Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.loading);
        SharedPreferences mlogin = getSharedPreferences("logininfo", MODE_APPEND);
        // Only a non-empty stored secret restores the session. A first launch with nothing saved
        // skips straight to the delayed navigation.
        if (mlogin.getString("secret", "") != null && mlogin.getString("secret", "").length() > 0) {
            MyApplication.secret = mlogin.getString("secret", "");
            isShowDialog = false;
            getInfo();
        }
        // Navigation does not wait for getInfo(). It fires after 2 seconds unless the
        // screen is destroyed first.
        myHandler.postDelayed(runnable, 2000);
    }

    private void loadData() {
        Map<String, Object> obj = new HashMap<String, Object>();
        setShowDialog(false);
        doPostRequest(1, UrlManager.guidePicUrl, obj);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The "splash" preference defaults to true, so the splash screen opens unless that
            // flag has been stored as false.
            if (MyApplication.getInstance().preferencesHelper
                    .getBoolean("splash", true)) {
                //如果需要splash，跳到splash，否则加载数据。
                Intent intentSplash = new Intent();
                Bundle args = new Bundle();
                // pb and flag are forwarded unchanged so the next screen receives the same values
                // this activity holds.
                args.putSerializable("pb", pb);
                args.putInt("flag", flag);
                intentSplash.putExtras(args);
                intentSplash
                        .setClass(LoadingActivity.this, SplashAcivity2.class);
                startActivity(intentSplash);
                finish();
            } else {
                // Without splash, this activity stays open until the guide-image response (request
                // 1) decides where to go.
                loadData();
            }
        }
    };


    @Override
    protected void onResume() {
        if (!isMIUI())
            JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!isMIUI())
            JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops a destroyed screen from starting another activity when the
        // 2-second delay ends.
        myHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Returns true only when Build.MANUFACTURER is exactly "Xiaomi". onResume and onPause then
     * skip the JPushInterface calls on those devices.
     */
    public static boolean isMIUI() {
        boolean isXiaomi = false;
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            isXiaomi = true;
        }
        return isXiaomi;
    }

    void getInfo() {
        setShowDialog(false);
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(2, UrlManager.LiveVerInfoUrl, obj);
    }
    void getImToken(){
        setShowDialog(false);
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(4, UrlManager.GetIMToken, obj);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {

                case 1: // 获取引导页图片
                    mData = (ArrayList<FirstPageData>) result
                            .getListBean(
                                    "data",
                                    FirstPageData.class);
                    // A null or empty image list sends the user straight to MainActivity. In both
                    // cases this activity finishes afterwards.
                    if (mData != null && mData.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, ActActivity.class);
                        Bundle args = new Bundle();
                        args.putSerializable("pb", pb);
                        args.putSerializable("page", mData);
                        args.putInt("flag", flag);
                        intent.putExtras(args);
                        startActivity(intent);
                    } else {
                        Intent mIntent = new Intent(this, MainActivity.class);
                        Bundle args = new Bundle();
                        args.putSerializable("pb", pb);
                        args.putInt("flag", flag);
                        mIntent.putExtras(args);
                        startActivity(mIntent);
                    }
                    finish();
                    break;
                case 2:


                    MyApplication.userInfoBean = result
                            .getBeanWithDataName("data", UserInfoBean.class);
                    // getImToken runs even if the profile came back null. The null check in case 4
                    // then keeps the IM fields from being applied.
                    getImToken();
                    break;
                case 4:
                    if (MyApplication.userInfoBean != null) {
                        ImInfoBean imBean = result.getBeanWithDataName("data",ImInfoBean.class);
                        // If either the profile or the IM payload is missing, nothing is merged,
                        // and no message is shown on a successful response.
                        if(imBean!=null){
                            MyApplication.userInfoBean.setAccid(imBean.getAccid());
                            MyApplication.userInfoBean.setMember_id(imBean.getMember_id());
                            MyApplication.userInfoBean.setMember_pic(imBean.getMember_pic());
                            MyApplication.userInfoBean.setToken(imBean.getToken());
                            MyApplication.userInfoBean.setName(imBean.getName());
                        }
                    }
                    break;

            }

        } else {
            // Clearing the secret only in memory means the saved copy in "logininfo" is still read
            // on the next launch.
            if (requestId == 2 || requestId == 4) {
                MyApplication.secret = "";
            }
            ToastUtil.show(this, result.getErrorMessage());
        }
    }


    /**
     * Failures need no handling beyond the base class here, because the delayed runnable still
     * performs navigation.
     */
    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);

    }
}
