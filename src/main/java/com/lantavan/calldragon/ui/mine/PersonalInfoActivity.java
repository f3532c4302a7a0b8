/*
 * Shows the logged-in user's profile (avatar, account, name, sex and signature) and lets each
 * entry be edited, with labels changed and some rows hidden when the auth level is "1". onCreate
 * reads the cached user, registers on EventBus and fills the rows through setData. The edit
 * screens, the sex popup and the photo upload write their changes back to the cached user and post
 * UpdateUserInfoEvent, and onUpdataUserInfo then runs setData again. A new avatar takes two
 * requests: the image is uploaded first, then the returned URL is saved as the logo. The
 * subscription is removed in onDestroy.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.ButtomPopupWindow;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页
 */

public class PersonalInfoActivity extends PickPhotoActivity {

    @BindView(R.id.ctv_username)
    CommonTextView ctvUsername;
    @BindView(R.id.ctv_sex)
    CommonTextView ctvSex;
    @BindView(R.id.ctv_personal_center)
    CommonTextView ctvPersonalCenter;
    @BindView(R.id.iv_personal_head)
    RoundedImageView ivPersonalHead;
    @BindView(R.id.ctv_choose_head)
    CommonTextView ctvChooseHead;
    @BindView(R.id.ctv_aiyoaccout)
    CommonTextView ctv_aiyoaccout;
    @BindView(R.id.ctv_company_introduce)
    CommonTextView ctv_company_introduce;

    /**
     * Cached user, read in onCreate and again in initTopBar; null means not logged in, and setData
     * then closes the screen.
     */
    private UserData userData;
    /**
     * Sex picker, built on the first tap of the sex row and reused after that.
     */
    private ButtomPopupWindow sexPopupWindow;
    /**
     * Labels shown in the sex picker; a row's index plus one is the value sent to the server.
     */
    private List<String> sexLists = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userData = UserDataUtils.getUser();
        setContentView(R.layout.activity_personal_info);
        // The isRegistered check matters because EventBus throws if the same instance registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        setData();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // Binding has to happen before the company-introduce row is used below, because
        // ButterKnife is what fills that field.
        ButterKnife.bind(this);
        userData = UserDataUtils.getUser();
        // Auth level "1" switches the screen to its company form, with a different title and the
        // company introduction row shown. Any other value, including a missing user, keeps the
        // personal form.
        if (userData != null && TextUtils.equals("1", userData.getAuth_level())) {
            topBarView.setTitle("企业信息");
            ctv_company_introduce.setVisibility(View.VISIBLE);
        } else {
            ctv_company_introduce.setVisibility(View.GONE);
            topBarView.setTitle("个人信息");
        }
    }

    private void initView() {
        // Order matters: index 0 is sent as sex value 1 and index 1 as value 2.
        sexLists.add("男");
        sexLists.add("女");
    }

    private void setData() {
        // With no cached user, the screen shows a login prompt and closes instead of showing empty
        // rows.
        if (userData != null) {
            Log.e(TAG, "setData: " + userData.getLogo());
            ImageLoader.load(mContext, userData.getLogo(), ivPersonalHead);
            ctv_aiyoaccout.setRightTextString(userData.getUser_account());
            ctvUsername.setRightTextString(userData.getName());
            ctvSex.setRightTextString(userData.getSexString());
            ctvPersonalCenter.setRightTextString(userData.getRemark());
            // For auth level "1", the avatar and name rows are relabelled for a company, the name
            // row is disabled and the sex row is hidden.
            if (TextUtils.equals("1", userData.getAuth_level())) {
                ctvChooseHead.setLeftTextString("企业logo");
                ctvUsername.setLeftTextString("企业简称");
                ctvUsername.setEnabled(false);
                ctvSex.setVisibility(View.GONE);
            }
        }else{
            ToastUtil.show(mContext,"你还没有登录，请先登录");
            finish();
        }
    }

    /**
     * Runs on the main thread because it updates views. Any UpdateUserInfoEvent, including the
     * ones this screen posts after an edit, triggers a full refresh of the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserInfo(UpdateUserInfoEvent event) {
        setData();
    }

    @Override
    @OnClick({R.id.ctv_choose_head, R.id.ctv_personal_center, R.id.ctv_username, R.id.ctv_sex, R.id.ctv_company_introduce,R.id.ctv_aiyoaccout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_choose_head:
                showOptionDialog(0, 1, true, 1, 1);
                break;
            case R.id.ctv_aiyoaccout:
                // The "type" extra tells the shared edit screen which field it changes; this row
                // edits the account and the next one edits the name.
                Intent intent4 = new Intent();
                intent4.putExtra("type", "update_userAccount");
                nextActivity(intent4, PersonalEditNameActivity.class);
                break;
            case R.id.ctv_username:
                Intent intent3 = new Intent();
                intent3.putExtra("type", "update_username");
                nextActivity(intent3, PersonalEditNameActivity.class);
                break;
            case R.id.ctv_sex:
                // The listener is attached only once, when the popup is created, so every later
                // selection goes through the same handler.
                if (sexPopupWindow == null) {
                    sexPopupWindow = new ButtomPopupWindow(mContext, sexLists);
                    sexPopupWindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The chosen position is sent as position + 1. Picking "女" (position
                            // 1) sends 2, and on success the string "2" is stored on the cached
                            // user before the update event is posted.
                            OkGo.<String>post(Urls.MODIFY_INTRODUCTION).tag(this).params("key", "sex").params("value", position + 1).execute(new DialogCallback<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    ToastUtil.show(mContext, "更新成功");
                                    ctvSex.setRightTextString(sexLists.get(position));
                                    UserDataUtils.getUser().setSex((position + 1) + "");
                                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                                }
                            });
                            // The popup closes as soon as the request starts, without waiting for
                            // the result.
                            if (sexPopupWindow.isShowing()) {
                                sexPopupWindow.dismiss();
                            }
                        }
                    });
                }
                sexPopupWindow.setBackgroundAlpha(0.5f);//设置屏幕透明度
                sexPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ctv_personal_center:
                Intent intent = new Intent();
                // Passes the current signature so the edit screen can prefill it.
                intent.putExtra("introduct", userData.getRemark());
                nextActivity(intent, PersonalIntroductionActivity.class);
                break;
            case R.id.ctv_company_introduce:
                Intent intent1 = new Intent();
                // Opens the company page as a web view from the URL held on the user, titled with
                // the company_info string.
                intent1.putExtra("url", userData.getCompany_info());
                intent1.putExtra("title", getString(R.string.company_info));
                nextActivity(intent1, CommonWebViewActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPhotoResult(int requestCode, final ArrayList<String> images) {
        super.onPhotoResult(requestCode, images);
        // A null or empty selection means nothing was picked, so no request is sent.
        if (images == null || images.size() == 0) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Only the first selected path is uploaded. The upload returns a URL, which the
                // nested request then saves as the logo.
                OkGo.<UploadResponse>post(Urls.UPLOAD_PHOTO).tag(this).params("image", new File(images.get(0))).execute(new DialogCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse uploadResponse, Call call, Response response) {
                        // A null upload result stops here, so the logo stays unchanged.
                        if (uploadResponse != null) {
                            OkGo.<String>post(Urls.MODIFY_INTRODUCTION).tag(this).params("key", "logo").params("value", uploadResponse.getUrl()).execute(new DialogCallback<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    try {
                                        // The reply must be JSON with a "logo" field. If parsing
                                        // or the field lookup throws, the stack trace is printed,
                                        // the cached user keeps its old logo and no event is
                                        // posted.
                                        JSONObject object = new JSONObject(s);
                                        ToastUtil.show(mContext, "更新成功");
                                        UserDataUtils.getUser().setLogo(object.getString("logo"));
                                        EventBus.getDefault().post(new UpdateUserInfoEvent());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
