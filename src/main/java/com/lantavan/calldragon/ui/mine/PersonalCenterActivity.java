/*
 * Shows a user's profile page: a collapsing header with avatar, name, tag, follow and fan counts
 * and badges, above five tabs of that user's content. The intent extra "type" picks the mode. "1"
 * views another user: their profile comes from Urls.PROFILE, and follow and chat buttons show
 * unless the id is the signed-in user's. Any other value shows the signed-in user from
 * UserDataUtils, with those buttons hidden. mUserData is the shared state: setUserData fills the
 * header from it, the follow click flips its follow_status and fan count, and the header click
 * reads its auth level. Video playback is released on tab change and on pause.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.adapter.CommonFragmentAdapter;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterActivity extends BaseActivity {

    @BindView(R.id.header)
    RoundedImageView header;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_tltle_back)
    ImageView iv_tltle_back;
    @BindView(R.id.title_username)
    TextView title_username;
    @BindView(R.id.title_follow)
    SuperTextView title_follow;
    @BindView(R.id.stv_chat_title)
    SuperTextView stv_chat_title;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_focus)
    SuperTextView tvFocus;
    @BindView(R.id.tv_totalFocus)
    TextView tvTotalFocus;
    @BindView(R.id.tv_totalFans)
    TextView tvTotalFans;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.layout)
    ViewGroup topLayout;
    @BindView(R.id.iv_title_head)
    UserHeadImageView iv_title_head;
    @BindView(R.id.stv_chat)
    SuperTextView stv_chat;
    @BindView(R.id.iv_userLv)
    ImageView iv_userLv;
    @BindView(R.id.iv_level)
    RoundedImageView iv_level;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    /**
     * Tab titles, added in the same order as mFragments so that index i in both lists describes
     * the same page.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Profile shown in the header. It is null while another user's profile is loading, after a
     * failed load, or on the own profile when no user is cached; click handlers check it before
     * use.
     */
    private UserData mUserData;
    /**
     * Tab to open first, read from the intent extra "position" with 0 as default.
     */
    private int position;
    /**
     * Id of the profile owner, passed to every fragment and to the chat and follow actions. On the
     * own profile it stays "0" when no user is cached.
     */
    private String uid = "0";
    /**
     * Mode flag: "1" for another user's profile and "0" otherwise. It is passed to every fragment
     * and checked by onUpdataUserInfo.
     */
    private String type = "0";

    /**
     * The layout carries its own toolbar and header, so the base class's top bar is hidden.
     */
    @Override
    protected void initTopBar(TopBarView mTopBar) {
        super.initTopBar(mTopBar);
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_copy);
        ButterKnife.bind(this);
        // Registers for UpdateUserInfoEvent so the own-profile tag can refresh. The isRegistered
        // check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Any value other than "1", including a missing extra, falls into own-profile mode.
        if (!TextUtils.equals("1", getIntent().getStringExtra("type"))) {
            // 只是查看个人信息
            type = "0";
        } else {
            // 查看别人信息
            type = "1";
        }
        // The cached signed-in user. In other-user mode it is used only for the id comparison
        // below.
        mUserData = UserDataUtils.getUser();

        if (TextUtils.equals("1", type)) {
            uid = getIntent().getStringExtra("uid");

            // When the viewed id is the signed-in user's own, follow and chat are hidden. With no
            // signed-in user, the four buttons keep the visibility set by the layout.
            if (mUserData != null) {
                tvFocus.setVisibility(TextUtils.equals(mUserData.getId(), uid) ?
                        View.GONE : View.VISIBLE);
                title_follow.setVisibility(TextUtils.equals(mUserData.getId(), uid) ?
                        View.GONE : View.VISIBLE);
                stv_chat.setVisibility(TextUtils.equals(mUserData.getId(), uid) ?
                        View.GONE : View.VISIBLE);
                stv_chat_title.setVisibility(!TextUtils.equals(mUserData.getId(), uid)
                        ? View.VISIBLE : View.GONE);
            }
            // Cleared so the signed-in user never stands in for the viewed one. Until the request
            // below succeeds, handlers that need the profile return early.
            mUserData = null;

            // Tagged with this activity so the request can be cancelled by tag. Until it succeeds,
            // mUserData is null and the header stays unfilled.
            OkGo.post(Urls.PROFILE)
                    .tag(this)
                    .params("uid", uid)
                    .execute(new JsonCallback<UserData>() {
                        @Override
                        public void onSuccess(UserData data, Call call, Response response) {
                            // A null reply leaves the header unfilled and mUserData null, so
                            // follow and header taps stay inert.
                            if (data == null) return;
                            mUserData = data;
                            // follow_status 0 means not yet followed, and both follow buttons get
                            // the red add style. Any other value gets the gray followed style. The
                            // follow click later uses the same 0 / non-zero split.
                            if (data.getFollow_status() == 0) {
                                tvFocus.setText("+ 关注");
                                title_follow.setText("+ 关注");
                                tvFocus.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                title_follow.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));

                                tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                tvFocus.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                title_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                title_follow.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                            } else {
                                tvFocus.setText("已关注");
                                title_follow.setText("已关注");
                                tvFocus.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                title_follow.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_666666));

                                tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                tvFocus.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.gray_eeeeee));
                                title_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                title_follow.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.gray_eeeeee));
                            }
                            // Runs only after mUserData holds the viewed profile, because
                            // setUserData dereferences it.
                            setUserData();
                        }
                    });
        } else {
            // Own profile: you cannot follow or chat with yourself, so all four buttons are
            // hidden.
            title_follow.setVisibility(View.GONE);
            stv_chat_title.setVisibility(View.GONE);
            tvFocus.setVisibility(View.GONE);
            stv_chat.setVisibility(View.GONE);
            // Skipped when no user is cached, since setUserData needs a non-null mUserData. The
            // header then stays unfilled and uid stays "0".
            if (mUserData != null) {
                uid = mUserData.getId();
                setUserData();
            }

        }
        // Five tab titles; their order must match the order in which fragments are added to
        // mFragments below.
        mTitles.add("全部");
        mTitles.add("动态");
        mTitles.add("文章");
        mTitles.add("短视频");
        mTitles.add("直播");

        // A single Bundle instance is given to all five fragments. uid is already settled at this
        // point, because both branches above set it synchronously and only the header waits for
        // the network.
        Bundle mBundle = new Bundle();
        mBundle.putString("uid", uid);
        mBundle.putString("type", type);
        PersonalCenterAllFragment mPersonalCenterAllFragment = new PersonalCenterAllFragment();
        mPersonalCenterAllFragment.setArguments(mBundle);
        PersonalCenterArticleFragment mPersonalCenterArticleFragment = new PersonalCenterArticleFragment();
        mPersonalCenterArticleFragment.setArguments(mBundle);
        PersonalCenterAiyoFragment mPersonalCenterAiyoFragment = new PersonalCenterAiyoFragment();
        mPersonalCenterAiyoFragment.setArguments(mBundle);
        PersonalShortVedioFragment mPersonalShortVedioFragment = new PersonalShortVedioFragment();
        mPersonalShortVedioFragment.setArguments(mBundle);
        PersonalCenterLiveFragment mPersonalCenterLiveFragment = new PersonalCenterLiveFragment();
        mPersonalCenterLiveFragment.setArguments(mBundle);
        // Added in the same order as mTitles, so the second title pairs with the Aiyo fragment and
        // the third with the Article fragment.
        mFragments.add(mPersonalCenterAllFragment);
        mFragments.add(mPersonalCenterAiyoFragment);
        mFragments.add(mPersonalCenterArticleFragment);
        mFragments.add(mPersonalShortVedioFragment);
        mFragments.add(mPersonalCenterLiveFragment);
        viewpager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));

        // Tabs are created from the pager's adapter, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewpager);

        // Jumps to the requested tab once the adapter is in place. An index beyond the five pages
        // is clamped by ViewPager.
        position = getIntent().getIntExtra("position", 0);
        viewpager.setCurrentItem(position);

        // On every page switch all video players are released, so a video started on one tab does
        // not keep playing after the user moves to another.
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 切换的时候彻底销毁播放状态
                JCVideoPlayer.releaseAllVideos();
            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // On KitKat and later the toolbar is padded by the status bar height so its
                // content sits below the status bar. The padding is reapplied on every offset
                // change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    toolbar.setPadding(0, DeviceUtils.getStatusBarHeight(mContext), 0, 0);

                }
                // verticalOffset is zero when expanded and grows negative as the bar collapses.
                // Example: a 600 px bar scrolled by -400 leaves 200 visible. If 200 is at or below
                // the scaled 230, the compact toolbar with title and avatar appears; otherwise it
                // is hidden.
                if (appBarLayout.getHeight() + verticalOffset <= AutoUtils.getPercentHeightSize(230)) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Fills the header and the collapsed toolbar from mUserData, which must be non-null. Auth
     * level "1" or "2" shows the auth icon and picks one of two header backgrounds. Any other
     * level hides the icon and keeps the layout's background. The level string picks badge lv1 to
     * lv5. For example, "3" gives lv3, while "7" falls to the default case. A non-numeric or null
     * level leaves lv at -1, which also gives lv1.
     */
    private void setUserData() {
        ImageLoader.load(mContext, mUserData.getLogo(), header);
        // 如果是企业用户和达人用户就显示
        if (TextUtils.equals("1", mUserData.getAuth_level())
                || TextUtils.equals("2", mUserData.getAuth_level())) {
            ImageLoader.load(mContext, mUserData.getAuth_icon(), iv_level);
            iv_level.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", mUserData.getAuth_level())) {
                topLayout.setBackgroundResource(R.drawable.bg_qiye);
            } else {
                topLayout.setBackgroundResource(R.drawable.bg_daren);
            }
        } else {
            iv_level.setVisibility(View.GONE);
        }

        iv_title_head.loadHeadImage(mUserData.getLogo());
        tvUsername.setText(mUserData.getName());
        title_username.setText(mUserData.getName());

        // An empty or null remark shows a placeholder line instead of a blank tag.
        String tag = mUserData.getRemark();
        if (TextUtils.isEmpty(tag)) {
            tvTag.setText("这个人很懒，什么都没留下");
        } else {
            tvTag.setText(tag);
        }

        // The counts are turned into strings and formatted by NumberUtils.formatNum before the
        // label is appended.
        tvTotalFocus.setText(NumberUtils.formatNum(String.valueOf(mUserData.getFollow())) + " 关注");
        tvTotalFans.setText(NumberUtils.formatNum(String.valueOf(mUserData.getFans())) + " 粉丝");
        // -1 marks a level that failed to parse and is routed to the default badge.
        int lv = -1;
        try {
            lv = Integer.parseInt(mUserData.getLevel());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (lv) {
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
    }


    /**
     * Both back icons finish the activity. The chat and follow buttons first send a signed-out
     * user to LoginActivity and go no further. Tapping the avatar opens company info only for auth
     * level "1".
     */
    @Override
    @OnClick({R.id.tv_focus, R.id.iv_back, R.id.iv_tltle_back, R.id.stv_chat_title, R.id.header,
            R.id.stv_chat, R.id.title_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_tltle_back:
                finish();
                break;

            case R.id.stv_chat:
            case R.id.stv_chat_title:
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                // Opens a chat with the profile owner, identified by uid.
                nextActivity(new Intent().putExtra("uid", uid), ChatActivity.class);
                break;

            case R.id.tv_focus:
            case R.id.title_follow:
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                // The viewed user's profile must have loaded before the direction is known.
                if (mUserData == null) return;
                // follow api
                OkGo.post(Urls.FOLLOW)
                        .tag(this)
                        .params("touid", uid)
                        .execute(new DialogCallback<String>() {
                            // The request sends only touid. Which way the toggle went is taken
                            // from mUserData's follow_status when the reply arrives.
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // Example: status 0 with 99 fans becomes status 1 with 100 fans,
                                // and the cached signed-in user's follow count rises by one. The
                                // else branch reverses each step, from status 1 with 100 fans back
                                // to status 0 with 99.
                                if (mUserData.getFollow_status() == 0) {
                                    ToastUtil.show(mContext, "成功关注");
                                    tvFocus.setText("已关注");
                                    title_follow.setText("已关注");
                                    tvFocus.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                    title_follow.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_666666));

                                    tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                    tvFocus.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.gray_eeeeee));
                                    title_follow.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
                                    title_follow.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.gray_eeeeee));
                                    mUserData.setFollow_status(1);
                                    // Keeps the cached signed-in user's own follow count in step
                                    // without refetching it.
                                    UserDataUtils.getUser().setFollow(UserDataUtils.getUser().getFollow() + 1);

                                    // The fan count is updated locally from the stored value and
                                    // reformatted for display.
                                    try {
                                        mUserData.setFans(mUserData.getFans() + 1);
                                        tvTotalFans.setText(NumberUtils.formatNum("" + mUserData.getFans()) + " 粉丝");
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    ToastUtil.show(mContext, "取消成功");
                                    tvFocus.setText("+ 关注");
                                    title_follow.setText("+ 关注");
                                    tvFocus.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                    title_follow.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));

                                    tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                    tvFocus.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                    title_follow.setTextColor(ContextCompat.getColor(mContext, R.color.red_f86343));
                                    title_follow.setTextStrokeColor(ContextCompat.getColor(mContext, R.color.red_f86343));

                                    mUserData.setFollow_status(0);
                                    UserDataUtils.getUser().setFollow(UserDataUtils.getUser().getFollow() - 1);
                                    try {
                                        mUserData.setFans(mUserData.getFans() - 1);
                                        tvTotalFans.setText(NumberUtils.formatNum("" + mUserData.getFans()) + " 粉丝");
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Lets other subscribers refresh their user data. This activity
                                // receives the event too, but follow buttons are only visible when
                                // type is "1", where its handler does nothing.
                                EventBus.getDefault().post(new UpdateUserInfoEvent());
                            }
                        });
                break;
            case R.id.header:

                // mUserData is null when the own profile opened with no cached user, or before
                // another user's profile has loaded.
                if (mUserData == null) return;
                // Only auth level "1" opens the company info URL in the web view. Other levels
                // ignore the tap.
                if (TextUtils.equals("1", mUserData.getAuth_level())) {
                    Intent intent = new Intent();
                    intent.putExtra("url", mUserData.getCompany_info());
                    intent.putExtra("title", getString(R.string.company_info));
                    nextActivity(intent, CommonWebViewActivity.class);
                }
                break;
        }
    }

    /**
     * Own-profile mode only: reloads the cached user and refreshes the tag text. In other-user
     * mode the fetched profile is kept untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserInfo(UpdateUserInfoEvent event) {

        if (!TextUtils.equals("1", type)) {
            mUserData = UserDataUtils.getUser();
            tvTag.setText(mUserData.getRemark());
        }
    }

    /**
     * Reapplies full-screen mode each time window focus changes, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        makeFullScreen();
    }

    /**
     * Unregisters here to match the registration in onCreate, so EventBus holds no reference to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * The video player gets the back press first; the activity only handles it when the player
     * returns false.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Stops every video when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

}
