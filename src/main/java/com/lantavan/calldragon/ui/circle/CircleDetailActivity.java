/*
 * Shows one car circle's profile. The data comes either from a CircleDetail passed in the
 * launching intent or from a fetch by the "id" extra, and it fills the header, owner row, join
 * button and a two-column grid of members. mData is the state that rendering, the share dialog,
 * the edit action and the join/quit actions all read. Join and quit change its is_join flag, then
 * post a CircleInfo on EventBus, and finish() hands mData back as the result. Registration on
 * EventBus in onCreate is paired with unregistering in onDestroy. Since this activity also
 * subscribes to CircleInfo, its own join/quit posts come back to onUpdateMomentEvent and trigger a
 * refetch.
 */
package com.lantavan.calldragon.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.CircleDetail;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.model.response.CircleUser;
import com.lantavan.calldragon.ui.article.ContactsActivity;
import com.lantavan.calldragon.ui.circle.adapter.CircleDetailsRedPeopleAdapter;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.FullyGridLayoutManager;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:圈子详情
 */
public class CircleDetailActivity extends BaseActivity {

    @BindView(R.id.ivMoment)
    RoundedImageView mIvMoment;
    @BindView(R.id.tvMomentName)
    TextView mTvMomentName;
    @BindView(R.id.tvMomentID)
    TextView mTvMomentID;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvMomentCate)
    TextView mTvMomentCate;
    @BindView(R.id.tv_momentTag)
    TextView mTvMomentTag;
    @BindView(R.id.tvMomentRemark)
    TextView tvMomentRemark;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.ivMomentOwner)
    ImageView mIvMomentOwner;
    @BindView(R.id.tvMomentOwner)
    TextView mTvMomentOwner;
    @BindView(R.id.tv_momentRedMan)
    TextView mTvMomentRedMan;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.rvRedPepole)
    RecyclerView mRvRedPepole;
    @BindView(R.id.tvJoin)
    SuperTextView mTvJoin;
    private String mId;
    private CircleDetailsRedPeopleAdapter mAdapter;
    private CircleDetail mData;
    private ShareDialog shareDialog;

    /**
     * The right "more" icon opens the share dialog only once mData is set, so taps before the
     * fetch returns do nothing.
     */
    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setLeftDrawable(R.drawable.icon_back_black);
        topBar.setRightDrawable(R.drawable.icon_more);
        topBar.setTitle("圈子资料");
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null){
                    initShareDialog();
                    shareDialog.show();
                }
            }
        });
    }

    /**
     * Builds the dialog on the first call only and reuses it after that, so the share title, text
     * and image come from mData as it was when the dialog was first opened.
     */
    private void initShareDialog() {
        if (shareDialog == null){
            shareDialog = new ShareDialog(mContext);
            if (mData != null && mData.getBase() != null){
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.imgUrl = mData.getBase().getPic();
                shareEntity.shareUrl = mData.getBase().getShare_url();
                shareEntity.title = "我在小车哎哟App发现了一个很好玩的车友圈【" + mData.getBase().getName() + "】，请你一起来";
                // The creator gets an invitation text; everyone else gets a recommendation text.
                // Both include the circle name and ID.
                if (isCreator()) {
                    shareEntity.content = "我在小车哎哟创建了一个车友圈：" + mData.getBase().getName() + "，圈子ID：" + mData.getBase().getId() + "，邀请你成为我的第一批圈友，快来加入一起飙车吧。";
                } else {
                    shareEntity.content = "我在小车哎哟App发现了一个很好玩的车友圈【" + mData.getBase().getName() + "】，圈子ID：" + mData.getBase().getId() + "，请你一起来飙车";
                }
                shareDialog.setShareData(shareEntity);
            }
            // After a successful platform share, the circle ID is reported to CIRCLE_SHARE; the
            // reply is ignored, and errors and cancels are not handled.
            shareDialog.setShareCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (mData == null || mData.getBase() == null){
                        return;
                    }
                    OkGo.get(Urls.CIRCLE_SHARE)
                            .params("id", mData.getBase().getId())
                            .execute(new JsonCallback<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {

                                }
                            });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            // Sharing by contacts hands ContactsActivity the circle ID plus an SMS body, built
            // like the share text with the share URL appended.
            shareDialog.setContactsShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData == null || mData.getBase() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("id", mId);
                    if (isCreator()) {
                        intent.putExtra("sms_body", "我在小车哎哟创建了一个车友圈：" + mData.getBase().getName() + "，圈子ID：" + mData.getBase().getId() + "，邀请你成为我的第一批圈友，快来加入一起飙车吧。" + mData.getBase().getShare_url());
                    } else {
                        intent.putExtra("sms_body", "我在小车哎哟App发现了一个很好玩的车友圈【" + mData.getBase().getName() + "】，圈子ID：" + mData.getBase().getId() + "，请你一起来飙车。" + mData.getBase().getShare_url());
                    }
                    nextActivity(intent, ContactsActivity.class);
                }
            });
        }

    }

    /**
     * Compares the circle's owner uid with the logged-in user; mData and its base must be
     * non-null, which the callers check first.
     */
    private boolean isCreator() {
        return UserDataUtils.isMySelf(mData.getBase().getUid());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra("id");
        // A non-null "data" extra lets the screen render immediately without a network request.
        mData = (CircleDetail) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_moment_details);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so circle updates from other screens
        // reach this activity for its whole lifetime.
        EventBus.getDefault().register(this);
        // Members are laid out two per row.
        mRvRedPepole.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        mAdapter = new CircleDetailsRedPeopleAdapter();
        mRvRedPepole.setAdapter(mAdapter);

        if (mData == null) {
            getData();
        } else {
            setupMomentData();
        }
        // Waits for the first layout pass so topBarView has a real height before the tip overlay
        // is positioned.
        mRvRedPepole.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this a one-shot; otherwise every later layout
                // pass could open another tip popup.
                mRvRedPepole.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The flag defaults to true and is cleared only when the popup is dismissed, so
                // the tip keeps appearing on each visit until the user dismisses it once.
                boolean isFirst = getSharedPreferences("circle_detail", MODE_PRIVATE).getBoolean("is_first", true);
                if (isFirst){
                    final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_circle_detail_share_tips, null);
                    popupWindow.setContentView(inflate);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            getSharedPreferences("circle_detail", MODE_PRIVATE).edit().putBoolean("is_first", false).apply();
                        }
                    });
                    ImageView ivMore = (ImageView) inflate.findViewById(R.id.iv_more);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivMore.getLayoutParams();
                    // Top margin is status-bar height plus half the gap between the top bar and a
                    // 72-unit scaled icon; e.g. status bar 50, top bar 120, scaled size 72 gives
                    // 50 + (120 - 72) / 2 = 74.
                    layoutParams.topMargin = UiUtils.getStatusBarHeight(mContext) + (topBarView.getHeight() - AutoUtils.getPercentHeightSize(72)) / 2;
                    ivMore.setLayoutParams(layoutParams);
                    popupWindow.showAtLocation(mRvRedPepole, Gravity.NO_GRAVITY,0, UiUtils.getStatusBarHeight(mContext));
                    // Any touch on the overlay dismisses it. Returning false leaves the event
                    // unconsumed, so the more icon's click can still fire.
                    inflate.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            popupWindow.dismiss();
                            return false;
                        }
                    });
                    // Tapping the highlighted icon acts like the real top-bar button, then closes
                    // the tip, which also clears the first-run flag.
                    ivMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mData != null){
                                initShareDialog();
                                shareDialog.show();
                            }
                            popupWindow.dismiss();
                        }
                    });
                }

            }
        });
    }



    /**
     * Fetches the circle by mId and replaces mData wholesale before re-rendering. A null response
     * leaves the current data and views untouched.
     */
    private void getData() {
        OkGo.get(Urls.CIRCLE_INFO_DETAIL)
                .params("circle_id", mId)
                .execute(new JsonCallback<CircleDetail>() {
                    @Override
                    public void onSuccess(CircleDetail circleDetail, Call call, Response response) {
                        if (circleDetail == null) {
                            return;
                        }
                        mData = circleDetail;
                        setupMomentData();
                    }
                });
    }

    /**
     * Delivered on the main thread because it may start a refetch that updates views. Events with
     * an empty ID are ignored; otherwise mId is switched to the event's ID before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMomentEvent(CircleInfo circleInfo) {
        if (!TextUtils.isEmpty(circleInfo.getId())) {
            mId = circleInfo.getId();
            getData();
        }
    }


    /**
     * Needs mData to be non-null. Header fields are skipped when base is null, and the member grid
     * keeps its previous contents when users is null.
     */
    private void setupMomentData() {
        CircleDetail.BaseBean base = mData.getBase();
        if (base != null) {
            // 显示编辑按钮
            if (TextUtils.equals("1", base.getCan_edit())) {
                tvEdit.setVisibility(View.VISIBLE);
                mTvJoin.setVisibility(View.GONE);
            }
            mTvMomentName.setText(base.getName());
            mTvMomentID.setText("ID " + base.getId());
            mTvMomentCate.setText(base.getCate_name());
            tvMomentRemark.setText(base.getRemark());
            mTvMomentOwner.setText(base.getUname());
            ImageLoader.load(mContext, base.getPic(), mIvMoment);
            ImageLoader.load(mContext, base.getLogo(), mIvMomentOwner);
            setJoinButton(base.getIs_join());
            // The owner's avatar opens their personal center, using the uid from the base object
            // captured at this render.
            mIvMomentOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.putExtra("uid", base.getUid());
                    nextActivity(intent, PersonalCenterActivity.class);
                }
            });
        }
        List<CircleUser> users = mData.getUsers();
        if (users != null) {
            mAdapter.setNewData(users);
        }

    }

    /**
     * Only "0" counts as not joined and gives a red "join" button. Any other value, including
     * null, gives a gray "quit" button.
     */
    private void setJoinButton(String isJoin) {
        if (TextUtils.equals(isJoin, "0")) {
            mTvJoin.setText("加入圈子");
            mTvJoin.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
        } else {
            mTvJoin.setText("退出圈子");
            mTvJoin.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
        }

    }

    /**
     * Clicks on both views are routed here by the view binding.
     */
    @OnClick({R.id.tvEdit, R.id.tvJoin})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies the editable base fields into a CircleInfo and opens the creation screen in
            // "edit" mode; mData and its base must already be loaded.
            case R.id.tvEdit:
                Intent intent = new Intent();
                CircleInfo circleInfo = new CircleInfo();
                circleInfo.setId(mData.getBase().getId());
                circleInfo.setName(mData.getBase().getName());
                circleInfo.setCate_name(mData.getBase().getCate_name());
                circleInfo.setCates_id(mData.getBase().getCate_id());
                circleInfo.setRemark(mData.getBase().getRemark());
                circleInfo.setNum(mData.getBase().getNum());
                circleInfo.setPic(mData.getBase().getPic());
                intent.putExtra("type", "edit");
                intent.putExtra("data", circleInfo);
                nextActivity(intent, CreateCircleStep2Activity.class);
                break;
            case R.id.tvJoin:
                // A guest is first sent to login with request code 0; onActivityResult then
                // refetches so is_join reflects the newly logged-in user.
                if (!UserDataUtils.isLogin()){
                    nextActivityForResult(LoginActivity.class, 0);
                    return;
                }
                if (mData == null || mData.getBase() == null) return;
                // The is_join flag decides the action: "0" joins and anything else asks to quit.
                if (TextUtils.equals(mData.getBase().getIs_join(), "0")) {
                    postJoinCircle();
                } else {
                    quitCircle();
                }
                break;
        }
    }

    /**
     * Asks for confirmation first. "No" has no listener and only closes the dialog; "yes" restyles
     * the button and sends the quit request.
     */
    private void quitCircle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否要退出圈子？");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mTvJoin.setSolid(UiUtils.getColor(mContext, R.color.gray_c6c6c6));
                mTvJoin.setTextColor(UiUtils.getColor(mContext, R.color.white));
                mTvJoin.setText("退出圈子");
                postQuitCircle();
            }
        });
        builder.show();
    }

    /**
     * On success it marks mData as not joined and repaints the button. It then broadcasts a
     * CircleInfo with is_join "0" so other screens showing this circle can update. If mData is
     * missing, only a generic toast is shown.
     */
    private void postQuitCircle() {
        OkGo.post(Urls.CIRCLE_QUIT)
                .params("circleid", mId)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (mData == null || mData.getBase() == null) {
                            ToastUtil.show(mContext, "你已经退出圈子啦~~");
                            return;
                        }
                        ToastUtil.show(mContext, "你已退出" + mData.getBase().getName());
                        mData.getBase().setIs_join("0");
                        setJoinButton(mData.getBase().getIs_join());
                        CircleInfo circleInfo = new CircleInfo();
                        circleInfo.setId(mId);
                        circleInfo.setIs_join("0");
                        EventBus.getDefault().post(circleInfo);
                    }
                });
    }

    /**
     * Every exit through finish() returns RESULT_OK with the current mData, including join changes
     * made here, so the caller can refresh its item.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("data", mData));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the login started from the join button; only a successful login
        // triggers a reload.
        if (requestCode == 0 && resultCode == RESULT_OK){
            getData();
        }

    }

    /**
     * Mirrors postQuitCircle: on success it sets is_join to "1", repaints the button and
     * broadcasts the change.
     */
    private void postJoinCircle() {
        OkGo.post(Urls.CIRCLE_JOIN)
                .params("circleid", mId)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (mData == null || mData.getBase() == null) {
                            ToastUtil.show(mContext, "你成为圈子的一员啦~~");
                            return;
                        }
                        ToastUtil.show(mContext, "你已加入" + mData.getBase().getName());
                        mData.getBase().setIs_join("1");
                        setJoinButton(mData.getBase().getIs_join());
                        CircleInfo circleInfo = new CircleInfo();
                        circleInfo.setId(mId);
                        circleInfo.setIs_join("1");
                        EventBus.getDefault().post(circleInfo);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
