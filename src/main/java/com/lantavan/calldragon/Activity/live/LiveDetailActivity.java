/*
 * Plays one video or live stream in a 16:9 area at the top of the screen and shows a three-tab
 * pager below it: an introduction, recommended goods, and either comments (on-demand) or a chat
 * room (livestream). onCreate injects the views, registers for EventBus, then runs initView, which
 * reads every intent extra and starts playback, and then init, which builds the tab labels, the
 * radio-button menu and the pager in that order. Player state changes arrive as LiveEvent messages
 * that switch the prepare and replay overlays, and LiveNumsEvent updates the online counter.
 * Leaving goes through the same path from the exit button and the back key: landscape first
 * rotates back to portrait, otherwise a livestream sends a leave request and logs out of the chat,
 * and then the player is released and the activity finishes.
 */
package com.lantavan.calldragon.Activity.live;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.neliveplayer.NEMediaPlayer;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.MainPage.Adapter.FragmentViewPagerAdapter;
import com.lantavan.calldragon.ui.live.NEVideoPlayer.NEMediaController;
import com.lantavan.calldragon.ui.live.NEVideoPlayer.NEVideoView;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.event.LiveEvent;
import com.lantavan.calldragon.Eventbus_model.LiveGoodsDataEvent;
import com.lantavan.calldragon.Eventbus_model.LiveNumsEvent;
import com.lantavan.calldragon.Model.LiveListGoodsData;
import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Service.LiveTimeService;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.Utils.ViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own click listener: onClick handles the ids bound in onCreate, and
 * mMediaType decides between livestream and on-demand behaviour throughout, so it must be non-null
 * after initView.
 */
public class LiveDetailActivity extends BaseUIActivity {

    @ViewInject(R.id.video_view)
    NEVideoView mVideoView;

    @ViewInject(R.id.buffering_prompt)
    View mLoadingView;

    @ViewInject(R.id.player_exit)
    ImageButton mPlayBack;

    @ViewInject(R.id.play_toolbar)
    RelativeLayout mPlayToolbar;

    @ViewInject(R.id.file_name)
    TextView mFileName;

    @ViewInject(R.id.live_detail_view)
    FrameLayout live_detail_view;

    @ViewInject(R.id.viewpPager_fragment)
    ViewPager viewpager;

    @ViewInject(R.id.indicator)
    TextView indicator;

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    @ViewInject(R.id.menu_ScrollView)
    HorizontalScrollView menu_ScrollView;

    @ViewInject(R.id.app_video_replay)
    RelativeLayout app_video_replay;

    @ViewInject(R.id.app_video_replay_bgImg)
    ImageView app_video_replay_bgImg;

    @ViewInject(R.id.app_video_status_text)
    TextView app_video_status_text;

    @ViewInject(R.id.live_video_area)
    RelativeLayout mLive_video_area;

    @ViewInject(R.id.app_video_replay_prepare)
    RelativeLayout app_video_replay_prepare;

    @ViewInject(R.id.app_video_replay_prepare_bgImg)
    ImageView app_video_replay_prepare_bgImg;

    @ViewInject(R.id.app_video_readnum_ll)
    LinearLayout app_video_readnum_ll;
    @ViewInject(R.id.app_video_readnum_text)
    TextView app_video_readnum_text;
    @ViewInject(R.id.app_video_netTie)
    LinearLayout app_video_netTie;

    /**
     * Comes from the "videoPath" extra, unless the activity was opened with ACTION_VIEW, in which
     * case the intent data string replaces it.
     */
    private String mVideoPath;

    private Uri mUri;
    private String mTitle;
    private String mMediaType;
    private String mDecodeType;
    /**
     * Only setLogLevel is called on this instance; playback itself goes through mVideoView.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();
    /**
     * Starts as hardware decoding and stays that way unless decode_type is exactly "software"; any
     * other value besides "hardware" leaves it true.
     */
    private boolean mHardware = true;
    /**
     * Also handed to the video view in initView, so the activity's pause and resume handling and
     * the view's own handling follow the same flag.
     */
    private boolean pauseInBackgroud = false;
    private int screenWidth;
    private int playerHeight;
    List<MenuListBean> titleList;
    protected View rootView;

    /**
     * Left edge in pixels of the tab under the indicator, recorded each time a page scroll
     * settles.
     */
    private float mCurrentCheckedRadioLeft = 0;

    private FragmentManager fmManager;
    private List<Fragment> mListFragment;
    ArrayList<LiveListGoodsData> relation_goods;

    LiveDetail_IntroductionFragment mLiveDetail_IntroductionFragment = null;
    LiveDetail_Goods_Fragment mLiveDetail_Goods_Fragment = null;
    LiveCommentListFragment mLiveCommentListFragment = null;
    LiveChatFragment mLiveChatFragment = null;

    private String nickname;
    private String description;
    private String live_id;
    private String Share_Title;
    private String Share_Img;
    private String Share_Url;
    private String roomId;
    private String cId;

    /**
     * Gates the replay icon: onLiveEvent clears it for the "not started" state and sets it for the
     * other error states, so tapping replay before a live show starts does nothing.
     */
    private boolean isClick = true;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Pauses only when the background-pause flag is set, and onResume restarts only when the
        // view was not paused by hand.
        if (pauseInBackgroud) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.e("player_log", "LiveDetai_onDestroy");
        // The player is released here even if the exit path already released it before finish().
        mVideoView.release_resource();
        EventBus.getDefault().unregister(this);
        // Stops the timing service both through its own static stop and through stopService, after
        // unregistering from EventBus to match the register call in onCreate.
        LiveTimeService.stop(this);
        Intent intent = new Intent(this, LiveTimeService.class);
        stopService(intent);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (pauseInBackgroud) {
            if (!mVideoView.isPaused()) {
                mVideoView.start();
            }
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because setVideoPath in initView needs it as a parameter.
        rootView = LayoutInflater.from(this).inflate(R.layout.live_detail_activity, null);
        setContentView(rootView);
        // Views must be injected before anything below touches the @ViewInject fields.
        ViewUtils.inject(this);

        MyApplication.getInstance().addActivity(this);
        // Registration happens before initView so LiveEvent messages raised while the player
        // starts are delivered here.
        EventBus.getDefault().register(this);

        app_video_readnum_ll.setVisibility(View.GONE);

        // 碎片化管理
        fmManager = getSupportFragmentManager();
        // The portrait screen width sets both the player size and each tab's width (one third).
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Integer division runs first, so the height is slightly rounded down, e.g. width 1080
        // gives 1080/16 = 67, times 9 = 603 rather than 607.5.
        playerHeight = screenWidth / 16 * 9;

        // initView must run before init: it sets mMediaType, which init reads, and
        // indicatorParams, which setMenuView writes into.
        initView();
        init();
        // Binds the exit, share, replay and data-usage-notice buttons to this activity's onClick.
        ListenerHelper.bindOnCLickListener(this, this,
                R.id.player_exit,    //退出
                R.id.share_btn,    //分享
                R.id.app_video_replay_icon,    //刷新视频
                R.id.app_video_netTie_icon//流量提示
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.app_video_replay_icon:// 刷新视频
                // Replay is ignored while isClick is false and while the click is too close to the
                // previous one.
                if (isClick) {
                    if (!ViewTools.isFastClick()) {
                        // A live stream cannot be rewound, so only on-demand media gets replay;
                        // after rePlayer the status overlay is hidden and the manual pause set by
                        // onLiveEvent is cleared.
                        if (mMediaType.equals("livestream")) {
                            ToastUtil.show(this, "直播不可回放");
                        } else {
                            mMediaController.rePlayer();
                            showOrHideStatus(false, "");
                            if (mVideoView != null) {
                                mVideoView.manualPause(false);
                            }
                        }
                    }
                }
                break;
            case R.id.app_video_netTie_icon://流量提示
                if (!ViewTools.isFastClick()) {

                }
                break;
            case R.id.player_exit:// 退出
                // Same logic as onKeyDown: in landscape the first press only rotates back to
                // portrait, and a second press in portrait leaves the page.
                if (!ViewTools.isFastClick()) {
                    // 屏幕横向显示
                    if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        toggleFullScreen(false);
                    } else {
                        // For a livestream the server is told the viewer left and the chat
                        // fragment, if it was ever created, logs out of its room before the player
                        // is released.
                        if (mMediaType.equals("livestream")) {
                            // app出去
                            getGetOut();
                            if (mLiveChatFragment != null) {
                                mLiveChatFragment.logoutChatRoom();
                            }
                        }
                        mVideoView.release_resource();
                        finish();
                    }
                }
                break;

            case R.id.share_btn:// 分享
                showShare();
                break;

            default:
                break;
        }
    }

    private void showShare() {
        // Sharing needs a URL; without the share_url extra only a failure toast is shown.
        if (Share_Url == null) {
            ToastUtil.show(this, "分享失败,请返回重试");
        } else {
            // The SDK is initialised on every share, before the OnekeyShare dialog is built.
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            // title标题
            if (Share_Title != null) {
                // Falls back to a fixed title when no title extra was passed; the share text is a
                // brief built from the description extra.
                oks.setTitle(Share_Title + "");
            } else {
                oks.setTitle("直播分享");
            }
            // titleUrl是标题的网络链接
            oks.setTitleUrl(Share_Url);
            // text是分享文本
            oks.setText(DensityUtil.getBrief(description));
            if (Share_Img != null) {
                //分享网络图片
                oks.setImageUrl(Share_Img);
            }
            oks.setUrl(Share_Url);
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://www.share-site.example/");
            oks.setCallback(new OneKeyShareCallback());
            //自定义图标
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.copy);
            // Adds a custom "copy link" entry to the share panel that puts Share_Url on the
            // clipboard and shows a toast.
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View  v){
                    ToastUtil.show(LiveDetailActivity.this,"复制成功");
                    ClipboardManager cmb = (ClipboardManager) LiveDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(Share_Url);
                }
            };

            oks.setCustomerLogo(logo, "复制链接", listener);
            // 启动分享GUI
            oks.show(this);
        }
    }

    // 分享回调
    class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // 分享失败的回调
            ToastUtil.show(LiveDetailActivity.this, "分享失败");
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // 分享成功的回调
            ToastUtil.show(LiveDetailActivity.this, "分享成功");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // 分享取消的回调
            ToastUtil.show(LiveDetailActivity.this, "分享关闭");
        }

    }

    // 切换横竖屏
    public void toggleFullScreen(boolean isFullScreen) {
        // Only requests an orientation; the layout is adjusted later in onConfigurationChanged
        // when the system applies the change.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        // Every extra is read before the player is set up; media_type and decode_type are compared
        // with equals later in this method, so both must be present.
        mMediaType = getIntent().getStringExtra("media_type");
        mDecodeType = getIntent().getStringExtra("decode_type");
        mVideoPath = getIntent().getStringExtra("videoPath");
        // May be null; the goods fragment getter checks for null and an empty list before posting
        // the event.
        relation_goods = (ArrayList<LiveListGoodsData>) getIntent().getSerializableExtra("goods");
        nickname = getIntent().getStringExtra("name");
        description = getIntent().getStringExtra("description");
        live_id = getIntent().getStringExtra("live_id");
        Share_Title = getIntent().getStringExtra("title");
        Share_Img = getIntent().getStringExtra("share_img");
        Share_Url = getIntent().getStringExtra("share_url");
        roomId = getIntent().getStringExtra("roomid");
        cId = getIntent().getStringExtra("cid");
        showOrHidePrepareStatus(true);
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // An ACTION_VIEW launch takes the URL from the intent data and replaces the videoPath
        // extra.
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                mVideoPath = intent.getDataString();
                Log.d("player_log", "videoPath = " + mVideoPath);
            }
        }

        if (mDecodeType.equals("hardware")) {
            mHardware = true;
        } else if (mDecodeType.equals("software")) {
            mHardware = false;
        }

        // The exit button's background is made fully transparent, and the replay and data-usage
        // overlays start hidden while the prepare overlay shown above stays up until the first
        // LiveEvent.
        mPlayBack.getBackground().setAlpha(0);
        app_video_replay.setVisibility(View.GONE);
        app_video_netTie.setVisibility(View.GONE);
        mUri = Uri.parse(mVideoPath);
        setFileName("");
        mPlayToolbar.setVisibility(View.INVISIBLE);
        // 设置video_view尺寸
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) mLive_video_area.getLayoutParams();
        // The video area is sized to the full screen width and the 16:9 height, and the video view
        // is given the same numbers.
        para1.width = screenWidth;
        para1.height = playerHeight;
        mLive_video_area.setLayoutParams(para1);
        mVideoView.setVideoHeight(playerHeight);
        mVideoView.setVideoWidth(screenWidth);

        // Livestreams show the online counter starting at zero, use a different buffer strategy
        // from on-demand media, and start LiveTimeService with the live id.
        if (mMediaType.equals("livestream")) {
            app_video_readnum_ll.setVisibility(View.VISIBLE);
            app_video_readnum_text.setText("在线0");
            mVideoView.setBufferStrategy(0);
            LiveTimeService.setLiveId(live_id);
            LiveTimeService.getConnet(this);

        } else {
            mVideoView.setBufferStrategy(1);
        }

        // The controller must be attached and configured before setVideoPath and start; its
        // full-screen flag follows the current rotation from getScreenOrientation.
        mMediaController = new NEMediaController(this);
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mMediaController.setIsFullScreen(true);
        } else {
            mMediaController.setIsFullScreen(false);
        }
        mVideoView.setMediaController(mMediaController);

        mVideoView.setBufferingIndicator(mLoadingView);
        mVideoView.setMediaType(mMediaType);
        mVideoView.setHardwareDecoder(mHardware);
        mVideoView.setPauseInBackground(pauseInBackgroud);
        // The order matters: indicator, media type, decoder and background flag are set on the
        // view before the path is given and start is called.
        mVideoView.setVideoPath(mVideoPath, rootView);
        mMediaPlayer.setLogLevel(1);
        mVideoView.requestFocus();
        mVideoView.start();
        mMediaController.setOnShownListener(mOnShowListener);
        mMediaController.setOnHiddenListener(mOnHiddenListener);
        // indicatorParams is captured last here because setMenuView, called from init, writes the
        // indicator width into it.
        indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
    }

    private void init() {
        // Three fixed tabs with ids "1" to "3"; the third label is the chat label for a livestream
        // and the comments label otherwise, matching the fragment chosen in initViewPager.
        titleList = new ArrayList<MenuListBean>();
        mListFragment = new ArrayList<Fragment>();

        MenuListBean m1 = new MenuListBean();
        m1.setNode_name("节目介绍");
        m1.setNode_id("1");
        titleList.add(m1);
        MenuListBean m2 = new MenuListBean();
        m2.setNode_name("商品推荐");
        m2.setNode_id("2");
        titleList.add(m2);
        MenuListBean m3 = new MenuListBean();
        if (mMediaType.equals("livestream")) {
            m3.setNode_name("撩一聊");
        } else {
            m3.setNode_name("评论");
        }
        m3.setNode_id("3");
        titleList.add(m3);

        // 设置菜单
        setMenuView();
        // 加载内容
        initViewPager();
    }

    /**
     * 设置文件名字
     */
    public void setFileName(String name) {
        // Stores the title and writes it to the title view; initView calls this with an empty
        // string.
        mTitle = name;
        if (mFileName != null) {
            mFileName.setText(mTitle);
        }
        mFileName.setGravity(Gravity.CENTER);
    }

    /**
     * Shared layout params of the underline; setMenuView sets its first width and onPageScrolled
     * changes width and left margin afterwards.
     */
    private LinearLayout.LayoutParams indicatorParams;

    private void setMenuView() {
        // Builds one radio button per title with the native check mark hidden; each is one third
        // of the screen wide and 46dp tall, so three tabs fill the width.
        for (int i = 0; i < titleList.size(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setText(titleList.get(i).getNode_name());
            rb.setButtonDrawable(android.R.color.transparent);// 去掉单选按钮
            rb.setTextSize(15);
            // 获得文字的宽度
            int measureText = (int) rb.getPaint().measureText(titleList.get(i).getNode_name());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = screenWidth / 3;
            params.height = ViewTools.dip2px(this, 46);

            // The color and width set here are overwritten by the block below, which decides the
            // final selected tab.
            if (i == 0) {
                rb.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));
                indicatorParams.width = measureText;
            } else {
                rb.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
            }

            // 直播页面默认选中聊天标签
            if (mMediaType.equals("livestream")) {
                // For a livestream the last tab (chat) is highlighted and, since it is written
                // last, its text width becomes the indicator width; otherwise tab 0 is
                // highlighted.
                if (i == titleList.size() - 1) {
                    rb.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));
                    indicatorParams.width = measureText;
                } else {
                    rb.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
                }
            } else {
                if (i == 0) {
                    rb.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));
                    indicatorParams.width = measureText;
                } else {
                    rb.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
                }
            }

            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(params);
            // The tag is the tab's index; initModelEvent sets it again and reads it back in the
            // click listener.
            rb.setTag(i);
            // 添加到RadioGroup中
            radioGroup.addView(rb);
        }
        // Click handlers are attached only after every button has been added to the group.
        initModelEvent();
    }

    private void initModelEvent() {
        // A tap on a tab only moves the pager; text color, scrolling and the indicator are updated
        // from the pager's listener.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    viewpager.setCurrentItem(position);
                }
            });
        }
    }

    private void initViewPager() {
        // Picks the fragment list before the adapter is built; both lists have three pages, with
        // the chat fragment or the comment list as the third.
        if (mMediaType.equals("livestream")) {
            initContentViewPage2();
        } else {
            initContentViewPage1();
        }
        viewpager.setAdapter(new FragmentViewPagerAdapter(fmManager, mListFragment));
        // The start page matches the tab highlighted in setMenuView: page 2 (chat) for a
        // livestream, page 0 otherwise.
        if (mMediaType.equals("livestream")) {
            viewpager.setCurrentItem(2);
        } else {
            viewpager.setCurrentItem(0);
        }
        // With three pages the limit is 2, so every fragment stays alive while the user swipes
        // between tabs.
        viewpager.setOffscreenPageLimit(mListFragment.size() - 1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {// 到达一个新的Fragment
                // The pager already reports this position as current in the normal case, so the
                // call only runs when the two differ.
                if (viewpager.getCurrentItem() != position) {
                    viewpager.setCurrentItem(position);
                }
                RadioButton modelTv = ((RadioButton) radioGroup.getChildAt(position));
                // Scrolls the tab strip so the selected tab's centre is at the screen's centre,
                // e.g. left 720, right 1080, screen 1080: 720 - 540 + 180 = 360.
                int sw = getResources().getDisplayMetrics().widthPixels;
                // 水平滚动， 获得当前选项的 offestLeft ，获得当前选项的中点位置，获取水平滚动条的中点，需要移动的距离=当前选项的中点-水平滚动条的中点
                int offest = modelTv.getLeft() - sw / 2 + (modelTv.getRight() - modelTv.getLeft()) / 2;
                menu_ScrollView.smoothScrollTo(offest, 0);// 采用动画效果
                // Every tab is reset to the unselected color and only the tab at the new position
                // gets the selected color.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton rbColor = (RadioButton) radioGroup.getChildAt(i);
                    rbColor.setTextColor(getResources().getColor(R.color.tab_unsel_txt_bg));
                    if (i == position) {
                        rbColor.setTextColor(getResources().getColor(R.color.tab_sel_txt_bg));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float offest, int offestPixes) {
                // The params are applied at the start and at the end of each callback; the width
                // and margin only change when the scroll has settled.
                indicator.setLayoutParams(indicatorParams);
                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);

                // 获得当前文字的宽度
                int measureText = (int) rb.getPaint().measureText(rb.getText().toString().trim());

                // An offset of 0 means the page is fully in place, so the indicator is resized to
                // that tab's text width and moved under it.
                if (offest == 0) {
                    indicatorParams.width = measureText;
                    mCurrentCheckedRadioLeft = rb.getLeft();

                    if (mMediaType.equals("livestream")) {
                        // The underline is centred under the text, e.g. tab left 360, tab width
                        // 360, text 120: margin = 360 + (360 - 120) / 2 = 480.
                        int d = (int) mCurrentCheckedRadioLeft + (rb.getRight() - rb.getLeft() - measureText) / 2;
                        // 设置下划线的左边距,顶边距,右边距，下边距。
                        indicatorParams.setMargins(d, 0, 0, 0);
                    } else {
                        int d = (int) mCurrentCheckedRadioLeft + (rb.getRight() - rb.getLeft() - measureText) / 2;
                        // 设置下划线的左边距,顶边距,右边距，下边距。
                        indicatorParams.setMargins(d, 0, 0, 0);
                    }
                }
                indicator.setLayoutParams(indicatorParams);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    // 直播详情页基本信息
    // 初始化直播详情页含评论的数据
    private void initContentViewPage1() {
        // Pages for on-demand media: introduction, goods, comments; the getters return cached
        // instances, so repeated calls reuse the same fragments.
        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(getLiveDetail_IntroductionFragment());
        mListFragment.add(getLiveDetail_Goods_Fragment());
        mListFragment.add(getLiveCommentListFragment());
    }

    // 初始化直播详情含聊天的数据
    private void initContentViewPage2() {
        // Pages for a livestream: introduction, goods, chat room; mLiveChatFragment is then
        // non-null, which the exit path uses to log out.
        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(getLiveDetail_IntroductionFragment());
        mListFragment.add(getLiveDetail_Goods_Fragment());
        mListFragment.add(getLiveChatFragment());
    }

    // 基本信息
    private LiveDetail_IntroductionFragment getLiveDetail_IntroductionFragment() {
        // Created at most once; nickname and description are passed as arguments, so they must be
        // read in initView before init runs.
        if (mLiveDetail_IntroductionFragment == null) {
            mLiveDetail_IntroductionFragment = new LiveDetail_IntroductionFragment();
            // 创建Bundle对象
            Bundle bundle = new Bundle();
            // 添加数据。putxxx(),第一个参数为key，第二个参数为要传递的值
            bundle.putSerializable("name", nickname);
            bundle.putSerializable("description", description);
            // 通过"bundle参数"设置要传递的数据
            mLiveDetail_IntroductionFragment.setArguments(bundle);
        }
        return mLiveDetail_IntroductionFragment;
    }

    // 商品推荐
    private LiveDetail_Goods_Fragment getLiveDetail_Goods_Fragment() {
        if (mLiveDetail_Goods_Fragment == null) {
            mLiveDetail_Goods_Fragment = new LiveDetail_Goods_Fragment();
            // 创建Bundle对象
            Bundle bundle = new Bundle();
            // EventBus.post reaches only subscribers registered at that moment; the same list, or
            // null, is also passed in the arguments, so the fragment gets it either way.
            if (relation_goods != null && relation_goods.size() > 0) {
                EventBus.getDefault().post(new LiveGoodsDataEvent(relation_goods));
            }
            // 添加数据。putxxx(),第一个参数为key，第二个参数为要传递的值
            bundle.putSerializable("listdata", relation_goods);
            // 通过"bundle参数"设置要传递的数据
            mLiveDetail_Goods_Fragment.setArguments(bundle);
        }
        return mLiveDetail_Goods_Fragment;
    }

    // 评论
    private LiveCommentListFragment getLiveCommentListFragment() {
        // The comment list only needs the live id; the chat fragment below needs the room id and
        // the cid.
        if (mLiveCommentListFragment == null) {
            mLiveCommentListFragment = new LiveCommentListFragment();
            // 创建Bundle对象
            Bundle bundle = new Bundle();
            // 添加数据。putxxx(),第一个参数为key，第二个参数为要传递的值
            bundle.putString("live_id", live_id);
            // 通过"bundle参数"设置要传递的数据
            mLiveCommentListFragment.setArguments(bundle);
        }
        return mLiveCommentListFragment;
    }

    // 聊天室
    private LiveChatFragment getLiveChatFragment() {
        if (mLiveChatFragment == null) {
            mLiveChatFragment = new LiveChatFragment();
            // 创建Bundle对象
            Bundle bundle = new Bundle();
            bundle.putString("room_id", roomId);
            bundle.putString("c_id", cId);
            // 通过"bundle参数"设置要传递的数据
            mLiveChatFragment.setArguments(bundle);
        }
        return mLiveChatFragment;
    }

    // 随屏幕的方向改变页面布局 屏幕切换,重载该方法然后调用onConfigurationChanged()展示视频
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView != null) {
            // A local width is read here, so the portrait width in the screenWidth field is left
            // unchanged; the toolbar is stretched to the new width at 40dp high before the video
            // view applies the change.
            int screenWidth = DeviceUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = screenWidth;
            params.height = ViewTools.dip2px(this, 40);
            mPlayToolbar.setLayoutParams(params);
            // The video view does its own resizing for the new orientation; the activity only
            // changes the toolbar.
            mVideoView.onConfigurationChanged(newConfig, true);
        }
    }

    /**
     * The prepare overlay shows the share image as its background, with a local drawable while
     * loading.
     */
    private void showOrHidePrepareStatus(boolean b) {
        if (b) {
            app_video_replay_prepare.setVisibility(View.VISIBLE);
            ImageTool.displayWithLoadingImage(this, app_video_replay_prepare_bgImg, Share_Img, R.drawable.home_atrlist);
        } else {
            app_video_replay_prepare.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set even when hiding, so callers pass an empty string to clear it.
     */
    private void showOrHideStatus(boolean b, String text) {
        app_video_status_text.setText(text);
        if (b) {
            app_video_replay.setVisibility(View.VISIBLE);
            ImageTool.displayWithLoadingImage(this, app_video_replay_bgImg, Share_Img, R.drawable.home_atrlist);
        } else {
            app_video_replay.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the data-usage notice overlay.
     */
    private void showNetStatus(boolean b) {
        if (b) {
            app_video_netTie.setVisibility(View.VISIBLE);
        } else {
            app_video_netTie.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the orientation constant from the display rotation combined with the current width
     * and height, so devices whose natural orientation is landscape are handled too.
     */
    public int getScreenOrientation() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;// 获取屏幕分辨率宽度
        int height = dm.heightPixels;
        // Rotation 0 or 180 with a tall screen, or 90 or 270 with a wide one, means the device is
        // naturally portrait, e.g. a phone at ROTATION_90 measuring 1920x1080 yields LANDSCAPE.
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) {
            // Natural-portrait mapping: each 90 degree step moves portrait to landscape, to
            // reverse portrait, to reverse landscape.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Natural-landscape or square screens take this branch, where rotation 0 is landscape
            // and 90 is portrait.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        // Only the LANDSCAPE value is compared by callers; reverse landscape counts as not
        // landscape there.
        return orientation;
    }

    // 播放状态事件
    @Subscribe
    public void onLiveEvent(LiveEvent event) {
        // Each player event manually pauses the video before the overlay is chosen; replay clears
        // the pause again.
        if (mVideoView != null) {
            mVideoView.manualPause(true);
        }
        // Code 0 only removes the prepare overlay and leaves isClick as it is; codes 1 to 3 show
        // the status overlay with a message; any other code hides both overlays and allows replay.
        if (event.message == 0) {
            showOrHidePrepareStatus(false);
        } else if (event.message == 1) {
            isClick = true;
            showOrHidePrepareStatus(false);
            showOrHideStatus(true, "重新播放");
        } else if (event.message == 2) {
            isClick = true;
            showOrHidePrepareStatus(false);
            showOrHideStatus(true, "直播结束");
        } else if (event.message == 3) {
            // The not-started state blocks the replay icon until a later event sets isClick again.
            isClick = false;
            showOrHidePrepareStatus(false);
            showOrHideStatus(true, "直播没开始");
        } else {
            isClick = true;
            showOrHidePrepareStatus(false);
            showOrHideStatus(false, "");
        }
    }

    // 实时在线人数
    @Subscribe
    public void onLiveNumsEvent(LiveNumsEvent event) {
        // Shows the online count as the prefix text followed by the number from the event.
        app_video_readnum_text.setText("在线" + event.nums);
    }

    private NEMediaController mMediaController;

    /**
     * When the controller appears, the toolbar is shown and a layout pass and redraws are
     * requested so it appears over the video.
     */
    NEMediaController.OnShownListener mOnShowListener = new NEMediaController.OnShownListener() {
        public void onShown() {
            mPlayToolbar.setVisibility(View.VISIBLE);
            mPlayToolbar.requestLayout();
            mVideoView.invalidate();
            mPlayToolbar.postInvalidate();
        }
    };

    /**
     * When the controller hides, the toolbar becomes invisible but keeps its space.
     */
    NEMediaController.OnHiddenListener mOnHiddenListener = new NEMediaController.OnHiddenListener() {
        public void onHidden() {
            mPlayToolbar.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        // Any request failure, including the leave request, is shown as a toast with the server
        // message.
        super.onFailure(requestId, result);
        ToastUtil.show(this, result.getErrorMessage());
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // Neither handler checks requestId, so only a reply that is not successful leads to a
        // toast.
        if (!result.isSuccess()) {
            ToastUtil.show(context, result.getErrorMessage());
            return;
        }
    }

    void getGetOut() {
        // Leave request for a livestream, sent with request id 1 and the live id.
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("live_id", live_id);
        // The live code is read from preferences and is an empty string when none is stored.
        obj.put("live_code", MyApplication.getInstance().preferencesHelper.getString("livecode",""));
        setShowDialog(false);
        doGetRequest(1, UrlManager.LiveNumsDelete, obj);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; auto-repeated back events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 返回键退出
            if (!ViewTools.isFastClick()) {
                // 屏幕横向显示
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    toggleFullScreen(false);
                } else {
                    if (mMediaType.equals("livestream")) {
                        // app出去
                        getGetOut();
                        if (mLiveChatFragment != null) {
                            mLiveChatFragment.logoutChatRoom();
                        }
                    }
                    mVideoView.release_resource();
                    finish();
                }
            }
            // A back press is consumed even when the fast-click check drops it, so the default
            // back behaviour never runs for a single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
