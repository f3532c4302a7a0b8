package com.lantavan.calldragon.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.article.ContactsActivity;
import com.lantavan.calldragon.ui.article.DraftActivity;
import com.lantavan.calldragon.ui.business.BusinessServiceActivity;
import com.lantavan.calldragon.ui.circle.MyCircleActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.im.MessageActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.point.TaskActivity;
import com.lantavan.calldragon.ui.travel.MyOrderActivity;
import com.lantavan.calldragon.ui.wallet.MyWalletActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.BadgeView;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.iv_quick_sign)
    ImageView iv_quick_sign;
    @BindView(R.id.iv_sign)
    ImageView iv_sign;

    @BindView(R.id.iv_userLv)
    ImageView iv_userLv;
    @BindView(R.id.iv_level)
    RoundedImageView ivLevel;

    @BindView(R.id.iv_lottery)
    ImageView iv_lottery;

    @BindView(R.id.sign_status)
    View sign_status;

    @BindView(R.id.iv_mine_head)
    RoundedImageView ivMineHead;

    @BindView(R.id.tv_login)
    SuperTextView tvLogin;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_authenticationTag)
    TextView tvAuthenticationTag;
    @BindView(R.id.rl_authentication)
    AutoRelativeLayout rlAuthentication;
    @BindView(R.id.tv_auth_read)
    TextView tv_auth_read;
    @BindView(R.id.ctv_lottery)
    CommonTextView ctvLottery;
    @BindView(R.id.tv_add)
    ImageView tvAdd;
    @BindView(R.id.tv_add_word)
    ImageView tvAddWord;
    @BindView(R.id.tv_personalCenter)
    TextView tvPersonalCenter;
    @BindView(R.id.tv_task)
    TextView tvTask;

    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_aiyo)
    TextView tvAiyo;
    @BindView(R.id.tv_article)
    TextView tvArticle;
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;

    @BindView(R.id.ll_top)
    AutoLinearLayout llTop;
    @BindView(R.id.ll_follow)
    AutoLinearLayout llFollow;
    @BindView(R.id.ll_fans)
    AutoLinearLayout llFans;
    @BindView(R.id.ll_aiyo)
    AutoLinearLayout llAiyo;
    @BindView(R.id.ll_article)
    AutoLinearLayout llArticle;

    @BindView(R.id.layout_task)
    AutoRelativeLayout layoutTask;

    @BindView(R.id.ctv_integral)
    CommonTextView ctvIntegral;//我的积分
    @BindView(R.id.ctv_wallet)
    CommonTextView ctvWallet;//我的钱包
    @BindView(R.id.ctv_order)
    CommonTextView ctOrder;//我的订单
    @BindView(R.id.ctv_myCollect)
    CommonTextView ctvMyCollect;//我的收藏
    @BindView(R.id.ctv_moment)
    CommonTextView ctvMoment;
    @BindView(R.id.ctv_contact)
    CommonTextView ctvContact;//联系我们
    @BindView(R.id.ctv_setting)
    CommonTextView ctvSetting;//设置
    @BindView(R.id.ctv_sign)
    CommonTextView ctvSign;//签到
    @BindView(R.id.ctv_business_service)
    CommonTextView ctvBusinessService;//商务服务
    @BindView(R.id.ctv_draft)
    CommonTextView ctvDraft;
    @BindView(R.id.ctv_scan)
    CommonTextView ctvScan;//扫一扫
    @BindView(R.id.ctv_share)
    CommonTextView ctvShare;
    @BindView(R.id.ctv_task)
    CommonTextView ctvTask;//任务中心
    @BindView(R.id.ctv_show_qrcode)
    CommonTextView ctvShowQrCode;//显示二维码

    @BindView(R.id.task_status)
    View taskStatus;//任务中心任务状态


    Unbinder unbinder;
    private UserData mUserData;
    private ShareDialog mShareDialog;
    private BadgeView unReadNumberBadgeView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("我的");
    }

    @Override
    public void onResume() {
        super.onResume();
        setUnreadCount();

        if (mIsFragmentVisible) {
            onUpdataUserInfo(new UpdateUserInfoEvent(true));
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();

        setUnreadCount();

        onUpdataUserInfo(new UpdateUserInfoEvent(true));
    }

    @Override
    public void onPause() {
        super.onPause();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        unReadNumberBadgeView = new BadgeView(mContext);
        unReadNumberBadgeView.setBackground(AutoUtils.getPercentHeightSize(20), UiUtils.getColor(mContext, R.color.red_f86343));
        unReadNumberBadgeView.setTargetView(iv_message);
        unReadNumberBadgeView.setBadgeMargin(0, 0, 0, 0);
        unReadNumberBadgeView.setGravity(Gravity.CENTER);

        setLoginView(false);

        mUserData = UserDataUtils.getUser();
        if (mUserData != null) {
            setData();
        } else {
            getUserInfoData();
            setLoginView(false);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setVisibility(View.GONE);
    }

    private boolean isRequestingUserInfo = false;

    private void getUserInfoData() {
        if (isRequestingUserInfo) {
            return;
        }

        OkGo.post(Urls.USER_INFO)
                .tag(this)
                .execute(new JsonCallback<UserData>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        isRequestingUserInfo = true;
                    }

                    @Override
                    public void onAfter(UserData userData, Exception e) {
                        super.onAfter(userData, e);
                        isRequestingUserInfo = false;
                    }

                    @Override
                    public void onSuccess(UserData data, Call call, Response response) {
                        if (data != null && !TextUtils.isEmpty(data.getId())) {
                            mUserData = data;
                            mUserData.setCrrentUser(true);

                            UserDataUtils.setUserData(mUserData);

                            setData();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserInfo(UpdateUserInfoEvent event) {
        if (event.isNeedToRequest()) {
            getUserInfoData();
        } else {
            mUserData = UserDataUtils.getUser();
            if (mUserData != null) {
                setData();
            } else {
                setLoginView(false);

                unReadNumberBadgeView.setBadgeCount(0);
                unReadNumberBadgeView.setVisibility(View.GONE);

                tvAiyo.setText("0");
                tvArticle.setText("0");

                ctvIntegral.setRightTextString("0" + "分");
                ctvWallet.setRightTextString("0.0" + "元");
                ctvMoment.setRightTextString("");
            }
        }
    }

    private void setData() {
        if (tvUsername == null) {
            return;
        }
        setLoginView(true);

        //个人资料
        ImageLoader.load(mContext, mUserData.getLogo(), ivMineHead);

        if (TextUtils.equals("1", mUserData.getAuth_level()) || TextUtils.equals("2", mUserData.getAuth_level())) {//认证等级
            ImageLoader.load(mContext, mUserData.getAuth_icon(), ivLevel);
            ivLevel.setVisibility(View.VISIBLE);
        } else {
            ivLevel.setVisibility(View.GONE);
        }

        if (null != mUserData) {
            sign_status.setVisibility(TextUtils.equals("1", mUserData.getSign_status()) ? View.GONE : View.GONE);
        } else {
            sign_status.setVisibility(View.GONE);
        }

        tvUsername.setText(mUserData.getName());

        String remark = mUserData.getRemark();
        if (TextUtils.isEmpty(remark)) {
            tvDescribe.setText("这个人很懒，什么都没留下");
        } else {
            tvDescribe.setText(remark);
        }
        tvRanking.setText("排名 " + NumberUtils.formatNum("" + mUserData.getSort()));
        tvFollow.setText(NumberUtils.formatNum("" + mUserData.getFollow()));
        tvFans.setText(NumberUtils.formatNum("" + mUserData.getFans()));

        int aio = mUserData.getDynamic() + mUserData.getContent() + mUserData.getLive() + mUserData.getClips();
        tvAiyo.setText(NumberUtils.formatNum("" + aio));
        tvArticle.setText(NumberUtils.formatNum("" + mUserData.getCircle_num()));

        ctvIntegral.setRightTextString(mUserData.getPoint() + "分");
        ctvMoment.setRightTextString("");
        String advance = TextUtils.isEmpty(mUserData.getAdvance()) ? "0" : mUserData.getAdvance();
        ctvWallet.setRightTextString(NumberUtils.formatMoney(advance) + "元");

        setUnreadCount();

        int level = -1;
        try {
            level = Integer.parseInt(mUserData.getLevel());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        switch (level) {
            case 1:
                iv_userLv.setImageResource(R.drawable.lv1);
                break;
            case 2:
                iv_userLv.setImageResource(R.drawable.lv2);
                break;
            case 3:
                iv_userLv.setImageResource(R.drawable.lv3);
                break;
            case 4:
                iv_userLv.setImageResource(R.drawable.lv4);
                break;

            case 5:
                iv_userLv.setImageResource(R.drawable.lv5);
                break;

            default:
                iv_userLv.setImageResource(R.drawable.lv1);
                break;
        }

        if (TextUtils.equals("0", mUserData.getAuth_level())) {
            tvAuthenticationTag.setTextColor(UiUtils.getColor(mContext, R.color.gray_999999));
        }
        tvAuthenticationTag.setText(mUserData.getAuth_name());

        if (TextUtils.isEmpty(mUserData.getAuth_text())) {
            tv_auth_read.setText("");
        } else {
            tv_auth_read.setText(mUserData.getAuth_text());
        }

        if (TextUtils.equals("1", mUserData.getSign_status())) {
            iv_quick_sign.setVisibility(View.GONE);
        }

        if (TextUtils.equals(mUserData.getScancode(), "1")) {
            ctvScan.setVisibility(View.VISIBLE);
        } else {
            ctvScan.setVisibility(View.GONE);
        }
    }

    private void setUnreadCount() {
        if (unReadNumberBadgeView == null) {
            return;
        }
        if (mUserData == null) {
            unReadNumberBadgeView.setBadgeCount(0);
            unReadNumberBadgeView.setVisibility(View.GONE);
            return;
        }

        int unReadCount = mUserData.getMessage() + NIMClient.getService(MsgService.class).getTotalUnreadCount();

        if (unReadCount > 0) {
            unReadNumberBadgeView.setBadgeCount(unReadCount > 99 ? 99 : unReadCount);
            unReadNumberBadgeView.setVisibility(View.VISIBLE);
        } else {
            unReadNumberBadgeView.setBadgeCount(0);
            unReadNumberBadgeView.setVisibility(View.GONE);
        }
    }

    public void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
            mShareDialog.setShareCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            mShareDialog.setContactsShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("sms_body", "老司机都在用小车哎哟APP，我和车友们都在用小车哎哟APP，来打赏我吧！" + Urls.MINE_SHARE);
                    nextActivity(intent, ContactsActivity.class);
                }
            });

            ShareEntity shareEntity = new ShareEntity();
            shareEntity.shareUrl = Urls.MINE_SHARE;
            shareEntity.content = "我和车友们都在用小车哎哟APP，来打赏我吧！";
            shareEntity.title = "老司机都在用小车哎哟APP";

            mShareDialog.setShareData(shareEntity);
        }
        mShareDialog.show();
    }

    public void setLoginView(boolean isLogin) {
        if (!isLogin) {
            ImageLoader.load(mContext, R.drawable.icon_head_normal, ivMineHead);
            ctvScan.setVisibility(View.GONE);
            tv_auth_read.setText("看权益去认证");
        }

        tvLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        int visiable = isLogin ? View.VISIBLE : View.GONE;
        sign_status.setVisibility(View.GONE);
        tvUsername.setVisibility(visiable);
        iv_userLv.setVisibility(visiable);
        ivLevel.setVisibility(visiable);
        tvDescribe.setVisibility(visiable);
        layoutTask.setVisibility(View.GONE);

        iv_quick_sign.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    @OnClick({R.id.iv_message, R.id.iv_mine_head, R.id.tv_login, R.id.iv_sign, R.id.iv_quick_sign,
            R.id.tv_add, R.id.ctv_integral, R.id.ctv_wallet, R.id.ctv_order,
            R.id.ctv_myCollect, R.id.ctv_moment, R.id.ctv_contact, R.id.ctv_setting, R.id.tv_username,
            R.id.ll_follow, R.id.ll_fans, R.id.ll_aiyo, R.id.ll_article, R.id.rl_authentication,
            R.id.ctv_task, R.id.tv_ranking, R.id.tv_describe, R.id.tv_personalCenter,
            R.id.ctv_sign, R.id.ctv_show_qrcode, R.id.ctv_draft, R.id.ctv_scan, R.id.ctv_share, R.id.iv_lottery,
            R.id.ctv_lottery, R.id.ctv_business_service})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_authentication:
                if (!checkLogin()) {
                    return;
                }
                if (mUserData != null && !TextUtils.isEmpty(mUserData.getAuth_url())) {
                    intent = new Intent();
                    intent.putExtra("url", mUserData.getAuth_url());
                    intent.putExtra("isAuth", true);
                    nextActivity(intent, CommonWebViewActivity.class);
                    MobclickAgent.onEvent(mContext, "认证");
                }
                break;
            case R.id.ll_aiyo:
                if (!checkLogin()) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("position", 0);
                intent.putExtra("type", "0");
                nextActivity(intent, PersonalCenterActivity.class);
                break;
            case R.id.ll_article:
                if (!checkLogin()) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("fromType", "personCenter");//个人中心（圈子）进来
                nextActivity(intent, MyCircleActivity.class);
                break;
            case R.id.ll_fans:
                intent = new Intent();
                intent.putExtra("type", "fans");
                nextActivity(intent, FocusActivity.class);
                break;
            case R.id.ll_follow:
                intent = new Intent();
                intent.putExtra("type", "focus");
                nextActivity(intent, FocusActivity.class);
                break;
            case R.id.tv_username:
            case R.id.iv_mine_head:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(PersonalInfoActivity.class);
                break;
            case R.id.ctv_integral:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(new Intent().putExtra("url", Urls.POINT_INDEX), CommonWebViewActivity.class);
                MobclickAgent.onEvent(mContext, "积分商城");
                break;
            case R.id.ctv_wallet:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(MyWalletActivity.class);
                break;
            case R.id.iv_quick_sign:
                if (!checkLogin()) {
                    return;
                }
                if (mUserData != null) {
                    mUserData.setSign_status("1");
                }
                EventBus.getDefault().post(new UpdateUserInfoEvent());
                break;
            case R.id.iv_sign:
            case R.id.ctv_sign:
                if (!checkLogin()) {
                    return;
                }
                if (mUserData != null && !TextUtils.isEmpty(mUserData.getSign_url())) {
                    intent = new Intent();
                    intent.putExtra("url", mUserData.getSign_url());
                    nextActivity(intent, CommonWebViewActivity.class);
                }
                break;

            case R.id.iv_lottery:
            case R.id.ctv_lottery:
                if (!checkLogin()) {
                    return;
                }

                if (mUserData != null && !TextUtils.isEmpty(mUserData.getLottery_url())) {
                    intent = new Intent();
                    intent.putExtra("url", mUserData.getLottery_url());
                    nextActivity(intent, CommonWebViewActivity.class);
                }
                break;
            case R.id.ctv_task:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(TaskActivity.class);
                MobclickAgent.onEvent(mContext, "任务中心");
                break;
            case R.id.tv_login:
                nextActivity(LoginActivity.class);
                break;
            case R.id.tv_add:
                if (!checkLogin()) {
                    return;
                }
                if (mUserData != null) {
                    intent = new Intent();
                    intent.putExtra("auth_level", mUserData == null ? "" : mUserData.getAuth_level());
                    nextActivity(intent, PublishActivity.class);
                }
                break;
            case R.id.iv_message:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(MessageActivity.class);
                MobclickAgent.onEvent(mContext, "消息");
                break;
            case R.id.tv_ranking:
                nextActivity(LeaderboardActivity.class);
                break;
            case R.id.tv_describe:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(PersonalInfoActivity.class);
                break;
            case R.id.tv_personalCenter:
                intent = new Intent();
                intent.putExtra("position", 0);
                intent.putExtra("type", "0");
                nextActivity(intent, PersonalCenterActivity.class);
                break;

            case R.id.ctv_order:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(MyOrderActivity.class);
                break;

            case R.id.ctv_draft:
                nextActivity(DraftActivity.class);
                break;

            //我的收藏
            case R.id.ctv_myCollect:
                if (!checkLogin()) {
                    return;
                }
                nextActivity(MyCollectActivity.class);
                MobclickAgent.onEvent(mContext, "我的收藏");
                break;
            //联系
            case R.id.ctv_contact:
                nextActivity(ContactUsActivity.class);
                MobclickAgent.onEvent(mContext, "联系我们");
                break;
            //设置
            case R.id.ctv_setting:
                nextActivity(SettingActivity.class);
                MobclickAgent.onEvent(mContext, "设置");
                break;
            // 扫一扫
            case R.id.ctv_scan:
                checkPermission();
                break;

            case R.id.ctv_share:
                showShareDialog();
                break;

            //显示二维码
            case R.id.ctv_show_qrcode:
                nextActivity(new Intent().putExtra("url", Urls.MINE_APP_QR_CODE), CommonWebViewActivity.class);
                break;

            //商务服务
            case R.id.ctv_business_service:
                nextActivity(BusinessServiceActivity.class);
                break;
        }
    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(0)
                .permission(Manifest.permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        new AlertDialog.Builder(getActivity()).setMessage("为了您能正常使用扫一扫的功能，我们需要获取拍照权限。")
                                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 如果用户继续：
                                        rationale.resume();
                                    }

                                }).create().show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        nextActivityForResult(CaptureActivity.class, 0);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                            AndPermission.defaultSettingDialog(getActivity(), requestCode)
                                    .setTitle("权限申请失败")
                                    .setMessage("我们需要的权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                    .setPositiveButton("好，去设置")
                                    .show();
                        }
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && (data != null)) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String url = bundle.getString("result_string");
                postScan(url);
            } else if (bundle.getInt("result_type") == 2) {
                showMessage("无法解析");
            }
        }
    }

    /**
     * 扫码结果提交
     */
    private void postScan(String url) {
        try {
            OkGo.get(url).execute(new DialogCallback<String>() {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    showMessage(result);
                }

                @Override
                public void onError2(Call call, Response response, Exception e) {
                    super.onError2(call, response, e);
                    showMessage("网络异常");
                }
            });
        } catch (Exception e) {
            showMessage("无效二维码");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean checkLogin() {
        if (!UserDataUtils.isLogin()) {
            ToastUtil.show(mContext, UiUtils.getString(mContext, R.string.no_login));
            nextActivity(LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
