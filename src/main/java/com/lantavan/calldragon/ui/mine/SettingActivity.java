/*
 * Runs the settings screen: it binds its rows, routes every click through one onClick switched on
 * view id, and keeps the logout button and avatar in step with the login state. onCreate registers
 * with EventBus and onDestroy unregisters, so onLoginEvent updates the screen while it is alive.
 * It shows the image cache size and compares a version code stored in ACache with the installed
 * one to decide whether tapping the version row starts a download. Logout clears cookies and the
 * saved login flag, clears the in-memory user, posts events to the rest of the app and closes the
 * screen.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.event.MainSwitchEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.service.AppUpdateService;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.ui.point.MyReceivingAddressActivity;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.DataCleanManager;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.utils.glide.GlideCacheUtil;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    CommonTextView ctvAccountManager;
    CommonTextView ctvAboutUs;
    CommonTextView ctvFeedback;
    CommonTextView ctvVersion;
    CommonTextView ctvClearCache;
    CommonTextView ctv_contact;
    CommonTextView ctv_encourage;
    CommonTextView ctv_receiving_address;
    TextView tvLogOut;
    RoundedImageView ivPersonalHead;
    /**
     * Set in onCreate and read again in onClick for the download URL.
     */
    private ACache aCache;
    /**
     * True only when the stored version code is greater than the installed one; it is computed
     * once in onCreate.
     */
    private boolean canUpdateVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting);

        ctvAccountManager = (CommonTextView) findViewById(R.id.ctv_account_manager);
        ivPersonalHead = (RoundedImageView) findViewById(R.id.iv_personal_head);
        ctvAboutUs = (CommonTextView) findViewById(R.id.ctv_about_us);
        ctvFeedback = (CommonTextView) findViewById(R.id.ctv_feedback);
        ctvVersion = (CommonTextView) findViewById(R.id.ctv_version);
        ctvClearCache = (CommonTextView) findViewById(R.id.ctv_clear_cache);
        ctv_contact = (CommonTextView) findViewById(R.id.ctv_contact);
        ctv_encourage = (CommonTextView) findViewById(R.id.ctv_encourage);
        ctv_receiving_address = (CommonTextView) findViewById(R.id.ctv_receiving_address);
        tvLogOut = (TextView) findViewById(R.id.tv_log_out);
        // The activity passes itself as the listener for every row, so all taps arrive in onClick
        // below.
        ctvAccountManager.setOnClickListener(this);
        ivPersonalHead.setOnClickListener(this);
        ctvAboutUs.setOnClickListener(this);
        ctvFeedback.setOnClickListener(this);
        ctvVersion.setOnClickListener(this);
        ctvClearCache.setOnClickListener(this);
        ctv_contact.setOnClickListener(this);
        ctv_encourage.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        ctv_receiving_address.setOnClickListener(this);

        // If the user is logged out, the logout button is hidden; if logged in, the avatar is
        // loaded.
        if (!UserDataUtils.isLogin()) {
            tvLogOut.setVisibility(View.GONE);
        } else {
            ImageLoader.load(mContext, UserDataUtils.getUser().getLogo(), ivPersonalHead);
        }
        upadateCaseSize();
        try {
            aCache = ACache.get(mContext);


            // A missing or empty stored code leaves newVersionCode at 0, so no update is offered.
            // For example, stored "12" with installed 11 gives 11 < 12, a red "…版本可供下载" label and
            // canUpdateVersion true; with installed 12 the row shows the plain version in gray.
            String appVersionCode = aCache.getAsString("app_version_code");
            int newVersionCode = 0;
            if (!TextUtils.isEmpty(appVersionCode)) {
                newVersionCode = Integer.parseInt(appVersionCode);
            }
            int currentVersionCode = DeviceUtils.getVersionCode(mContext);
            String appVersion = aCache.getAsString("app_version");
            if (currentVersionCode < newVersionCode) {
                ctvVersion.setRightTextString(appVersion + "版本可供下载").setRightTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
                canUpdateVersion = true;
            } else {
                ctvVersion.setRightTextString(appVersion).setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because it changes view visibility and loads an image; it shows the
     * logout button again after a login made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (!UserDataUtils.isLogin()) {
            tvLogOut.setVisibility(View.GONE);
        } else {
            tvLogOut.setVisibility(View.VISIBLE);
            Log.e(TAG, "onLoginEvent: " + UserDataUtils.getUser().getLogo());
            ImageLoader.load(mContext, UserDataUtils.getUser().getLogo(), ivPersonalHead);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("设置");
    }

    private void upadateCaseSize() {
        try {
            // Measures only the image_cache folder under the app cache dir; on any exception the
            // previous size text is left unchanged.
            String size = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(UiUtils.getContext().getCacheDir() + "/image_cache")));
            ctvClearCache.setRightTextString(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_account_manager:
                /**
                 * 账户管理
                 */
                nextActivity(AccountManagerActivity.class);

                break;

            case R.id.ctv_receiving_address:
                /**
                 * 收货地址
                 */
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                nextActivity(MyReceivingAddressActivity.class);

                break;

            case R.id.ctv_feedback:
                /**
                 * 意见反馈
                 */
                nextActivity(FeedbackListActivity.class);

                break;

            case R.id.ctv_clear_cache:
                /**
                 * 清除缓存
                 */

                showAlertDialog();


                break;

            case R.id.ctv_version:
                /**
                 * 软件版本
                 */
                if (canUpdateVersion) {
                    // The stored download URL is passed to AppUpdateService as the "url" extra.
                    String appDownloadUrl = aCache.getAsString("app_dowUrl");
                    Intent intent = new Intent(mContext, AppUpdateService.class);
                    intent.putExtra("url", appDownloadUrl);
                    startService(intent);
                } else {
                    ToastUtil.showCenter(mContext, "已经是最新版");
                }

                break;

            case R.id.ctv_about_us:
                /**
                 * 关于小车哎哟
                 */
                Intent intent = new Intent();
                // The web view screen gets its page from the "url" extra and its heading from the
                // "title" extra.
                intent.putExtra("url", Urls.MINE_ABOUT_US);
                intent.putExtra("title", "关于小车哎哟");
                nextActivity(intent, CommonWebViewActivity.class);
                break;

            case R.id.ctv_contact:
                /**
                 * 联系我们
                 */
                break;

            case R.id.ctv_encourage:
                /**
                 * 去应用市场鼓励
                 */
                try {
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intentd = new Intent(Intent.ACTION_VIEW, uri);
                    intentd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentd);
                } catch (Exception e) {
                    Toast.makeText(mContext, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_log_out:
                /**
                 * 退出登录
                 */
                // 移除全部 cookie
                OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();

                LoginBean bean = new LoginBean();
                // Resets the isLogin field to its default and writes it to the saved LoginBean
                // records, so the app is not logged in again from storage.
                bean.setToDefault("isLogin");
                bean.updateAll();
                UserDataUtils.setUserLogout();
                ivPersonalHead.setImageResource(R.drawable.icon_head_normal);
                EventBus.getDefault().post(new UpdateUserInfoEvent()); // 通知更新用户信息
                EventBus.getDefault().post(new MainSwitchEvent(0)); // 退出登录，首页回到第一个tab
                tvLogOut.setVisibility(View.GONE);
                ToastUtil.show(mContext, "退出登录");

                finish();

                break;

            default:
                break;
        }
    }

    /**
     * 弹出提示框
     */
    private void showAlertDialog() {
        // Only the positive button clears anything; the negative button just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setMessage("确定清除缓存吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlideCacheUtil.getInstance().cleanCatchDisk();
                        // The size is measured again after clearing so the row shows the new cache
                        // size.
                        upadateCaseSize();
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so a destroyed activity no longer
        // receives login events.
        EventBus.getDefault().unregister(this);
    }

}
