/*
 * Hosts the app's four main pages in a pager that does not swipe, so pages change through the
 * bottom tabs or a posted MainSwitchEvent. Each page change stops video playback, logs an
 * analytics event named after the tab title, and toggles the home page's ad popup. It may also
 * show an ad dialog built from the PopupAdvertisement last received over EventBus. Publishing
 * requires login: a logged-out user is sent to LoginActivity with request code 0, and
 * onActivityResult resumes publishing on RESULT_OK. EventBus registration in onCreate pairs with
 * unregistration in onDestroy, and every subscriber runs on the main thread.
 */
package com.lantavan.calldragon.ui.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.event.MainSwitchEvent;
import com.lantavan.calldragon.event.QuickGoTopEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.PopupAdvertisement;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.circle.CircleFragment;
import com.lantavan.calldragon.ui.follow.FollowFragment;
import com.lantavan.calldragon.ui.home.dialog.AdvertisementDialog;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.MineFragment;
import com.lantavan.calldragon.ui.mine.PublishActivity;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.BottomTabView;
import com.lantavan.calldragon.widget.MyViewPager;
import com.lantavan.calldragon.widget.TopBarView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_LOCATION_CODE = 123;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always land in the toast branch, because the current time minus 0 is far
     * above 2000.
     */
    private long firstClickTime = 0;

    @BindView(R.id.view_pager)
    MyViewPager viewPager;
    @BindView(R.id.bottom_tab_view)
    BottomTabView bottomTabView;
    /**
     * Pages in pager order 0 to 3, which must match the order of tabItemViews. Index 0 is the home
     * page, which onPageSelected depends on.
     */
    private List<Fragment> fragmentList;
    /**
     * Kept as a field so the page listener can call the home page's ad methods without looking the
     * fragment up.
     */
    private HomeFragment mHomeFragment;
    private FragmentPageAdapter mPagerAdapter;
    @BindView(R.id.img_publish)
    ImageView imgPublish;
    @BindView(R.id.notificView)
    View notificView;
    /**
     * Stays null until onGetPopupAdvertisement receives an event, and until then
     * showAdvertisementDialog does nothing.
     */
    private PopupAdvertisement mPopupAdvertisement;
    /**
     * Created lazily on the first ad and then reused, so the isShowing check can stop a second
     * dialog from stacking on the first.
     */
    private AdvertisementDialog mAdvertisementDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come after setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        fragmentList = new ArrayList<>();
        mHomeFragment = new HomeFragment();
        fragmentList.add(mHomeFragment);
        fragmentList.add(new CircleFragment());
        fragmentList.add(new FollowFragment());
        fragmentList.add(new MineFragment());

        mPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setData(fragmentList);
        // With swiping off, pages move only through tab taps or setCurrentItem calls such as the
        // one in onSwitchEvent.
        viewPager.setPagingEnabled(false);

        final List<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
        tabItemViews.add(new BottomTabView.TabItemView(this, "首页", R.color.black_0a0a0a, R.color.red_f86343, R.drawable.icon_home_normal, R.drawable.icon_home_select));
        tabItemViews.add(new BottomTabView.TabItemView(this, "圈子", R.color.black_0a0a0a, R.color.red_f86343, R.drawable.icon_yuan_normal, R.drawable.icon_yuan_select));
        tabItemViews.add(new BottomTabView.TabItemView(this, "关注", R.color.black_0a0a0a, R.color.red_f86343, R.drawable.icon_xin_normal, R.drawable.icon_xin_select));
        tabItemViews.add(new BottomTabView.TabItemView(this, "我", R.color.black_0a0a0a, R.color.red_f86343, R.drawable.icon_person_normal, R.drawable.icon_person_select));
        // An empty image is handed to the tab view along with the four tabs. Its width of 0 lets
        // the 1.5 weight set its size inside a LinearLayout parent.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.weight = 1.5f;
        imageView.setLayoutParams(p);
        bottomTabView.setTabItemViews(tabItemViews, imageView);
        bottomTabView.setUpWithViewPager(viewPager);
        imgPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表内容，未登录先跳登录页面
                if (!UserDataUtils.isLogin()) {
                    // Request code 0 is matched in onActivityResult, which continues to the
                    // publish page when login returns RESULT_OK.
                    nextActivityForResult(LoginActivity.class, 0);
                    return;
                }
                goPublishPage();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stops any video still playing on the page being left.
                JCVideoPlayer.releaseAllVideos();
                // The tab title is used as the analytics event id, and the event is skipped when
                // the title is empty.
                if (tabItemViews.get(position) != null && !TextUtils.isEmpty(tabItemViews.get(position).getTitle())) {
                    MobclickAgent.onEvent(mContext, tabItemViews.get(position).getTitle());
                }
                // The home ad popup belongs only to page 0, so it is hidden on every other page.
                if (position == 0) {
                    mHomeFragment.showAdvertisement();
                } else {
                    mHomeFragment.hideAdvertisementPopupWindow();
                }
                // Runs on every page change, but it shows something only on pages 1 and 2 and only
                // once ad data has arrived.
                showAdvertisementDialog();
            }
        });

        // Asks for these permissions under request code 100 each time the activity is created.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CHANGE_WIFI_STATE)
                .start();

        //第二次选中回到顶部
        bottomTabView.setOnSecondSelectListener(new BottomTabView.OnSecondSelectListener() {
            @Override
            public void onSecondSelect(int position) {
                // The event carries the tapped tab's position so the matching page can scroll back
                // to its top.
                EventBus.getDefault().post(new QuickGoTopEvent(position));
            }
        });
    }

    /**
     * 展示广告浮窗
     */
    private void showAdvertisementDialog() {
        if (mPopupAdvertisement == null) {
            return;
        }
        if (mAdvertisementDialog == null) {
            mAdvertisementDialog = new AdvertisementDialog(mContext);
        }
        // A dialog already on screen is left alone rather than replaced.
        if (mAdvertisementDialog.isShowing()) {
            return;
        }
        List<AdvertisementResponse> popup = mPopupAdvertisement.getPopup();
        if (popup != null) {
            //圈子滑动fragment
            if (viewPager.getCurrentItem() == 1) {
                // Every popup entry whose ad_type matches is passed to the same dialog, in list
                // order.
                for (AdvertisementResponse advertisementResponse : popup) {
                    if (TextUtils.equals("quanzi", advertisementResponse.getAd_type())) {
                        mAdvertisementDialog.showAdvertisement(advertisementResponse);
                    }
                }
            }
            //关注fragment
            else if (viewPager.getCurrentItem() == 2) {
                for (AdvertisementResponse advertisementResponse : popup) {
                    if (TextUtils.equals("follow", advertisementResponse.getAd_type())) {
                        mAdvertisementDialog.showAdvertisement(advertisementResponse);
                    }
                }
            }
        }
    }

    /**
     * 跳转到发表页面
     */
    private void goPublishPage() {
        Intent intent = new Intent();
        // Reached only after a login check or a successful login result. It passes the user's
        // auth_level to the publish page.
        intent.putExtra("auth_level", UserDataUtils.getUser().getAuth_level());
        nextActivity(intent, PublishActivity.class);
        // overridePendingTransition applies to the activity just started, so it must follow
        // nextActivity directly.
        overridePendingTransition(R.anim.mainactivity_fade_in,R.anim.mainactivity_fade_out);
        MobclickAgent.onEvent(mContext, "发表");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 0, the login started from the publish button, is handled; other results are
        // ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    goPublishPage();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, it returns true and the press goes
        // no further.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        long secondClickTime = System.currentTimeMillis();
        // Example: a press at 10000 ms with firstClickTime 0 gives a gap of 10000, so the toast
        // shows and firstClickTime becomes 10000. A press at 11500 gives a gap of 1500 and exits.
        // A press at 12500 instead gives 2500 and shows the toast again. A gap of exactly 2000
        // exits.
        if (secondClickTime - firstClickTime > 2000) {
            firstClickTime = secondClickTime;
            ToastUtil.show(mContext, "再点击一次退出小车哎哟");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases playback whenever the activity leaves the foreground, not only on page changes.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // Hides the shared top bar, because each page draws its own header.
        topBarView.setVisibility(View.GONE);
    }

    //切换事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchEvent(MainSwitchEvent event) {
        // Other screens switch tabs by posting the page index in fragmentList order.
        viewPager.setCurrentItem(event.getIndex());
    }

    /**
     * 根据缓存获取消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(UpdateUserInfoEvent updateUserInfoEvent) {
        UserData user = UserDataUtils.getUser();
        // Shows the badge from the cached user's unread message count. A missing user or a count
        // of 0 hides it.
        if (user != null && user.getMessage() > 0) {
            notificView.setVisibility(View.VISIBLE);
        } else {
            notificView.setVisibility(View.GONE);
        }
        // The cached state is shown first, and a network refresh follows only when the event asks
        // for one.
        if (updateUserInfoEvent.isNeedToRequest()) {
            getUserInfoData();
        }
    }

    /**
     * Stops overlapping user-info requests. It is set in onBefore and cleared in onAfter, which
     * runs after both success and error.
     */
    private boolean isRequestingUserInfo = false;

    //刷新用户信息
    private void getUserInfoData() {
        if (isRequestingUserInfo) {
            return;
        }
        PostRequest request = OkGo.post(Urls.USER_INFO)
                .tag(this);
        request.execute(new JsonCallback<UserData>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                isRequestingUserInfo = true;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }

            @Override
            public void onAfter(UserData data, Exception e) {
                super.onAfter(data, e);
                isRequestingUserInfo = false;
            }

            @Override
            public void onSuccess(UserData data, Call call, Response response) {
                // Only a response carrying a non-empty id replaces the cached user, so an empty
                // body cannot wipe it.
                if (data != null && !TextUtils.isEmpty(data.getId())) {
                    UserDataUtils.setUserData(data);
                }
            }

        });
    }

    /**
     * 获取广告数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPopupAdvertisement(PopupAdvertisement popupAdvertisement) {
        // Only the latest event is kept, and it is not shown at once; it is used on the next page
        // change.
        mPopupAdvertisement = popupAdvertisement;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Shows or hides the bottom tabs, as the older home pages ask for their own pages. */
    public void isShowBottomBtn(boolean show) {
        bottomTabView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
