/*
 * Launch screen that decides where the app goes next. If nothing redirects it, it shows a start-up
 * ad before opening MainActivity. onCreate first leaves early in three cases: an ad intent (flag 1
 * with a type and a value), a first launch (guide screen), or a scheme link carrying one of
 * several query keys. Each of these opens its target pages and finishes. Otherwise it lays out the
 * screen, starts a 3-second fallback on sHandler, fetches two ad lists and the user info, and
 * starts CoreService. If an ad image loads, the fallback stops and a 4-second skip countdown takes
 * over. startHomePage cancels pending work through cancelAllTask before leaving.
 */
package com.lantavan.calldragon.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.service.CoreService;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {


    @BindView(R.id.img_advertisement)
    ImageView imgAdvertisement;
    @BindView(R.id.tv_jump)
    SuperTextView tvJump;
    @BindView(R.id.img_launch_bottom)
    ImageView imgLaunchBottom;
    @BindView(R.id.root_view)
    AutoLinearLayout rootView;


    /**
     * Static, and nulled by cancelAllTask. setImage and cancelAllTask both check it for null
     * because an image can arrive after that.
     */
    public static Handler sHandler = null;

    /**
     * Set at the start of onDestroy. The runnable and the countdown check it so a late callback
     * does not navigate away from a destroyed screen.
     */
    private boolean isDestroy = false;

    /**
     * Set by setImage. It makes the 3-second runnable give way, so the skip countdown decides when
     * to leave.
     */
    private boolean hasAd = false;

    /**
     * Filled from START_ADVERTISE_LIST only when that list is non-empty. startHomePage forwards it
     * to AdvertisementActivity.
     */
    private ArrayList<AdvertisementResponse> mAdvertisementResponses;

    /**
     * A 4000 ms countdown with 1000 ms ticks, started only in setImage.
     */
    private CountDownTimer jumpCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int ad_flag = intent.getIntExtra("flag", 0);
        String ad_type = intent.getStringExtra("type");
        String ad_value = intent.getStringExtra("value");
        // With flag 1 and a non-empty type and value, MainActivity opens first and then the ad
        // page. This screen finishes before any layout is set.
        if (ad_flag == 1 && !TextUtils.isEmpty(ad_type) && !TextUtils.isEmpty(ad_value)) {
            nextActivity(MainActivity.class);
            AdvertisementUtils.startAdPage(mContext, ad_type, ad_value);
            finish();
            return;
        }
        // 第一次启动展示引导页
        SharedPreferences preferences = getSharedPreferences(
                "first", Context.MODE_PRIVATE);
        // A missing key counts as a first launch, so a fresh install goes to FirstStartActivity.
        // This screen never writes is_first.
        boolean isFirst = preferences.getBoolean("is_first", true);
        if (isFirst) {
            // 首次启动,进入引导界面
            nextActivity(FirstStartActivity.class);
            finish();
            return;
        }

        /**
         * 获取scheme打开的链接
         */

        Uri uri = getIntent().getData();
        if (null != uri && !TextUtils.isEmpty(uri.toString())) {

            // Putting "?" after the scheme prefix turns the rest into a query string that
            // getQueryParameter can read. For example, prefix + "circle=42" becomes prefix +
            // "?circle=42" and yields circle = 42.
            uri = Uri.parse(uri.toString().replace("aiyocar://", "aiyocar://?"));

            // Keys are tested in this order and the first non-empty one wins. MainActivity is
            // started before the detail page. A link with none of these keys falls through to the
            // normal splash.
            if (!TextUtils.isEmpty(uri.getQueryParameter("scheme"))) {
                //普通文章
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("id", uri.getQueryParameter("scheme")), NormalArticleDetailActivity.class);
                finish();
                return;
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("dynamic"))) {
                //爱哟动态
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("id", uri.getQueryParameter("dynamic")), AiyoArticleDetailActivity.class);
                finish();
                return;
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("circle"))) {
                //圈子
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("id", uri.getQueryParameter("circle")), CircleDetailActivity.class);
                finish();
                return;
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("threeUrl"))) {
                //网页
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("url", uri.getQueryParameter("threeUrl")), CommonWebViewActivity.class);
                finish();
                return;
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("liveView"))) {
                //直播间页面
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("id", uri.getQueryParameter("liveView")), LiveDetailActivity.class);
                finish();
                return;
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("schemeVideo"))) {
                //小视频详情
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("id", uri.getQueryParameter("schemeVideo")), VideoArticleDetailActivity.class);
                finish();
                return;
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("postDetail"))) {
                //圈子帖子详情
                nextActivity(MainActivity.class);
                nextActivity(new Intent().putExtra("id", uri.getQueryParameter("postDetail")), CircleArticleDetailActivity.class);
                finish();
                return;
            }

        }
        makeFullScreen();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Asks for READ_PHONE_STATE with request code 100. The splash carries on right away
        // without waiting for the answer.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .start();

        int screenWidth = UiUtils.getScreenWidth(mContext);
        // The height includes the navigation bar and is split 1515:405 out of 1920. For example,
        // 1920 px gives 1515 and 405, and 2340 px gives 1846 and 493 after integer division.
        int screenHeight = UiUtils.getScreenHeight(mContext) + getNavigationBarHeight();
        imgAdvertisement.getLayoutParams().width = screenWidth;
        imgAdvertisement.getLayoutParams().height = screenHeight * 1515 / 1920;
        imgLaunchBottom.getLayoutParams().width = screenWidth;
        imgLaunchBottom.getLayoutParams().height = screenHeight * 405 / 1920;

        tvJump.setOnClickListener(this);
        // The ad image also gets this activity as its listener, but onClick ignores it. setImage
        // replaces it only when the material has a target.
        imgAdvertisement.setOnClickListener(this);

        jumpCountDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the time, so 3999 ms remaining shows 3.
                tvJump.setText("跳过 " + String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (isDestroy) {
                    return;
                }
                startHomePage();
            }
        };

        sHandler = new Handler();
        // Fallback: if no ad image is shown within 3000 ms, the runnable opens the home page.
        sHandler.postDelayed(runnable, 3000);
        getData();

        /**
         * 获取用户信息
         */

        getUserData();

        /**
         * 开启全局服务
         */

        startService(new Intent(mContext, CoreService.class));

    }

    /**
     * 读取新的用户资料
     */
    public void getUserData() {

        // This request has no tag, so cancelAllTask's cancelTag does not stop it. A result with a
        // non-empty id is stored as the current user and announced with UpdateUserInfoEvent, and
        // failures are ignored.
        OkGo.<UserData>post(Urls.USER_INFO)
                .execute(new JsonCallback<UserData>() {
                    @Override
                    public void onSuccess(UserData userData, Call call, Response response) {
                        if (userData != null && !TextUtils.isEmpty(userData.getId())) {
                            userData.setCrrentUser(true);
                            UserDataUtils.setUserData(userData);
                            UpdateUserInfoEvent updateUserInfoEvent = new UpdateUserInfoEvent();
                            EventBus.getDefault().post(updateUserInfoEvent);
                        }
                    }

                    @Override
                    public void onFailed(String message) {


                    }
                });
    }

    /**
     * Two independent requests. The list response is only stored for AdvertisementActivity. The
     * index response supplies the splash image, taken from the first material of the first entry.
     * Empty or null results leave the 3-second fallback in charge.
     */
    private void getData() {
        OkGo.<ArrayList<AdvertisementResponse>>get(Urls.START_ADVERTISE_LIST)
                .tag(this)
                .execute(new JsonCallback<ArrayList<AdvertisementResponse>>() {
                    @Override
                    public void onSuccess(ArrayList<AdvertisementResponse> data, Call call, Response response) {
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        mAdvertisementResponses = data;
                    }
                });
        OkGo.<ArrayList<AdvertisementResponse>>get(Urls.START_ADVERTISE_INDEX)
                .tag(this)
                .execute(new JsonCallback<ArrayList<AdvertisementResponse>>() {
                    @Override
                    public void onSuccess(ArrayList<AdvertisementResponse> data, Call call, Response response) {
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        List<AdMaterial> materialList = data.get(0).getMaterial();
                        if (materialList != null && materialList.size() != 0) {
                            loadImage(materialList.get(0));
                        }
                    }
                });
    }

    private void loadImage(final AdMaterial material) {
        // Once the image has loaded it is shown and adStatistic is called with a null second
        // argument. The click listener in setImage passes "1" instead.
        ImageLoader.load(mContext, material.getMaterial_url(), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource,
                                        Transition<? super Drawable> glideAnimation) {
                setImage(resource, material);
                AdvertisementUtils.adStatistic(material.getAd_id(), null);
            }
        });
    }

    private void setImage(Drawable resource, final AdMaterial material) {
        if (sHandler != null) {
            // Clearing the handler and setting hasAd both stop the 3-second fallback while the ad
            // is showing.
            sHandler.removeCallbacksAndMessages(null);
        }
        hasAd = true;
        tvJump.setVisibility(View.VISIBLE);
        imgAdvertisement.setImageDrawable(resource);
        if (resource instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) resource;
            // A GIF drawable has to be started explicitly to animate.
            gif.start();
        }
        jumpCountDownTimer.start();
        // Without a target, the image keeps the listener set in onCreate and a tap does nothing.
        if (!TextUtils.isEmpty(material.getMaterial_target())) {
            imgAdvertisement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertisementUtils.adStatistic(material.getAd_id(), "1");
                    startAd(material);
                }
            });
        }
    }

    private void startAd(AdMaterial material) {
        // The home page comes first, which finishes this screen and may open
        // AdvertisementActivity. Then the ad's own page opens.
        startHomePage();
        AdvertisementUtils.startAdPage(mContext, material);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen state is applied again on every focus change, not only in onCreate.
        makeFullScreen();
    }

    /**
     * Runs once, 3 s after onCreate. It does nothing if the screen is gone or an ad has taken
     * over.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (isDestroy) {
                return;
            }
            if (hasAd) {
                return;
            }
            startHomePage();
        }

    };

    @Override
    public void onClick(View v) {
        // Only the skip label is handled here.
        if (v.getId() == R.id.tv_jump) {
            startHomePage();
        }
    }

    /**
     * Stops the requests, the handler and the countdown first, so neither the runnable nor the
     * countdown can call this again. Then it opens MainActivity, and AdvertisementActivity too
     * when the ad list arrived, with the list under "data".
     */
    private void startHomePage() {
        cancelAllTask();
        nextActivity(MainActivity.class);
        if (mAdvertisementResponses != null && mAdvertisementResponses.size() > 0) {
            Intent advertisementIntent = new Intent(mContext, AdvertisementActivity.class);
            advertisementIntent.putExtra("data", mAdvertisementResponses);
            startActivity(advertisementIntent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any callback that checks it sees the screen as gone.
        isDestroy = true;
        super.onDestroy();
        cancelAllTask();
    }

    /**
     * Can run twice, from startHomePage and then onDestroy. Nulling sHandler makes the second pass
     * skip the handler.
     */
    private void cancelAllTask() {
        OkGo.getInstance().cancelTag(this);
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
        if (jumpCountDownTimer != null) {
            jumpCountDownTimer.cancel();
        }
    }

}
