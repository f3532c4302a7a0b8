/*
 * Drives one live-stream detail screen. It takes an id from the launching intent, fetches the
 * stream's details, and decides whether the stream is a preview, a live broadcast or a playback;
 * it then sets up the video player, the tabbed fragments and the chat list to match. The mType
 * string is the switch most methods read: it picks the player's buffer strategy, whether chat goes
 * through the NIM chat room or plain HTTP requests, and which overlay views appear in landscape.
 * Most actions depend on getData having succeeded first, because sharing, following, chat and the
 * portrait layout all read mData. Once playback starts, a five-second timer refreshes the like and
 * view counts. onDestroy tears everything down in order: EventBus, timer, player, the server leave
 * notice, the chat room observers and the room exit.
 */
package com.lantavan.calldragon.ui.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.event.IMLoginEvent;
import com.lantavan.calldragon.event.LoadChatMessageEvent;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.ChatMessage;
import com.lantavan.calldragon.model.response.CheckLiveResponse;
import com.lantavan.calldragon.model.response.ImLoginInfo;
import com.lantavan.calldragon.model.response.LikeCountResponse;
import com.lantavan.calldragon.model.response.LikeResponse;
import com.lantavan.calldragon.model.response.LiveDetail;
import com.lantavan.calldragon.model.response.ViewCountResponse;
import com.lantavan.calldragon.ui.live.NEVideoPlayer.NEMediaController;
import com.lantavan.calldragon.ui.live.NEVideoPlayer.NEVideoView;
import com.lantavan.calldragon.ui.live.adapter.ChatListAdapter;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.NumberUtils;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.utils.nimChat.ChatRoomMemberCache;
import com.lantavan.calldragon.utils.nimChat.DemoCache;
import com.lantavan.calldragon.widget.DivergeView;
import com.lantavan.calldragon.widget.InputDialog;
import com.lantavan.calldragon.widget.MyTabLayout;
import com.lantavan.calldragon.widget.ShareDialog;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailActivity extends BaseActivity {
    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;//默认日志优先级
    public static final int NELP_LOG_VERBOSE = 2;//冗余日志优先级
    public static final int NELP_LOG_DEBUG = 3;//调试日志优先级
    public static final int NELP_LOG_INFO = 4;//普通日志优先级
    public static final int NELP_LOG_WARN = 5;//告警日志优先级
    public static final int NELP_LOG_ERROR = 6;//错误日志优先级
    public static final int NELP_LOG_FATAL = 7;//致命错误日志优先级
    public static final int NELP_LOG_SILENT = 8;//silent日志优先级

    /**
     * These are the three values that mType holds after setType runs. They are compared with
     * TextUtils.equals throughout, and they are also handed to the player through setMediaType in
     * initVideoView.
     */
    public static final String TYPE_PREVIEW = "preview";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_PLAY_BACK = "playback";
    @BindView(R.id.layout_top)
    AutoRelativeLayout layoutTop;
    @BindView(R.id.layout_back)
    AutoLinearLayout layoutBack;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_follow_number)
    TextView tvFollowNumber;
    @BindView(R.id.tv_join_number)
    SuperTextView tvJoinNumber;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.layout_buffering)
    AutoRelativeLayout layoutBuffering;
    @BindView(R.id.layout_replay)
    AutoLinearLayout layoutReplay;
    @BindView(R.id.layout_post_chat_video)
    AutoFrameLayout layoutPostChatVideo;
    @BindView(R.id.img_eye)
    ImageView imgEye;
    @BindView(R.id.img_post_chat)
    RoundedImageView imgPostChat;
    @BindView(R.id.layout_eye)
    AutoFrameLayout layoutEye;
    @BindView(R.id.img_share_video)
    ImageView imgShareVideo;
    @BindView(R.id.layout_user)
    AutoLinearLayout layoutUser;
    @BindView(R.id.rv_chat_list)
    RecyclerView rvChatList;
    @BindView(R.id.video_view)
    NEVideoView videoView;
    @BindView(R.id.layout_check_wifi)
    AutoLinearLayout layoutCheckWifi;
    @BindView(R.id.tv_play_no_wifi)
    SuperTextView tvPlayNoWifi;
    @BindView(R.id.img_user_head)
    UserHeadImageView imgUserHead;
    @BindView(R.id.img_collect_main)
    ImageView imgCollect;
    @BindView(R.id.img_share_main)
    ImageView imgShareMain;
    @BindView(R.id.layout_post_chat_main)
    AutoLinearLayout layoutPostChatMain;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.layout_like)
    AutoRelativeLayout layoutLike;
    @BindView(R.id.layout_alarm)
    AutoLinearLayout layoutAlarm;
    @BindView(R.id.tv_alarm)
    SuperTextView tvAlarm;
    @BindView(R.id.layout_video_bottom)
    AutoRelativeLayout layoutVideoBottom;
    @BindView(R.id.tv_live_type)
    SuperTextView tvLiveType;
    @BindView(R.id.img_video_left)
    ImageView imgVideoLeft;
    @BindView(R.id.img_video_right)
    ImageView imgVideoRight;
    @BindView(R.id.tv_video_user_name)
    SuperTextView tvVideoUserName;
    @BindView(R.id.img_video_user_head)
    UserHeadImageView imgVideoUserHead;
    @BindView(R.id.img_preview)
    ImageView imgPreview;
    @BindView(R.id.tab_layout)
    MyTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.live_video_area)
    AutoRelativeLayout liveVideoArea;
    @BindView(R.id.diverge_view)
    DivergeView divergeView;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.tv_live_title)
    TextView tvLiveTitle;
    @BindView(R.id.tv_post_chat_main)
    SuperTextView tvPostChatMain;
    @BindView(R.id.tv_replay)
    SuperTextView tvReplay;
    /**
     * Only the exact strings "hardware" and "software" change mHardware in initVideoView. With
     * this default, mHardware is set to false before setHardwareDecoder is reached, so its initial
     * true value has no effect once a video path exists.
     */
    private String mDecodeType = "software";
    private String mType = "";
    private boolean mHardware = true;
    /**
     * When true, onPause pauses the player. onResume then calls start again, but only when the
     * player does not report itself as paused.
     */
    private boolean pauseInBackground = true;
    /**
     * Tracks the img_eye toggle, which only shows or hides the chat overlay. It is separate from
     * eyeClose, which the layout_eye click uses to hide the top bar and the media controller as
     * well.
     */
    private boolean showChat = true;
    private ACache mACache;
    private int screenWidth;
    /**
     * Height of the 16:9 video area, derived once in onCreate from the screen width. Both portrait
     * sizing and the landscape video size reuse it.
     */
    private int videoHeight;
    /**
     * While true, the controller's shown and hidden callbacks return early, so the top bar stays
     * hidden even when the controller toggles. onConfigurationChanged resets it to false on every
     * rotation.
     */
    private boolean eyeClose = false;
    private ArrayList<Bitmap> mPraiseDrawableList;
    /**
     * This list is handed to ChatListAdapter at construction. Both the overlay chat list and the
     * chat tab show that one adapter, so one insertion updates both views.
     */
    private LinkedList<ChatRoomMessage> mMessageList = new LinkedList<>();
    private ChatListAdapter mAdapter;
    /**
     * Set to false only after the first non-empty history page arrives. Only that first page
     * scrolls both chat views to the newest message; later pages are inserted at the head without
     * moving the scroll position.
     */
    private boolean firstLoad = true;
    private FragmentManager mFragmentManager;
    private LiveMessageFragment mLiveMessageFragment;
    private LiveChatFragment mChatFragment;
    private LiveWatchAndBuyFragment mLiveWatchAndBuyFragment;
    private FragmentPageAdapter mFragmentPageAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private InputDialog inputDialog;
    private String mVideoPath;
    private LiveDetail mData;
    private Timer mLiveTimer;
    private TimerTask mLiveTimerTask;
    /**
     * LiveTimerTask checks this flag on every tick and cancels itself once it is set. setLiveEnd
     * and onDestroy are what set it.
     */
    private boolean isLiveStop = false;
    /**
     * Index passed to divergeView.startDiverges on each like tap. The onClick handler keeps it
     * within 0 to 4.
     */
    private int mIndex;
    private String mID;
    private ShareDialog mShareDialog;
    private NEMediaController mMediaController;
    private ImLoginInfo mImLoginInfo;
    private TextView mFileName;
    private String mTitle;

    /**
     * NIM calls this for every received chat-room batch. Null or empty batches are dropped here,
     * so onIncomingMessage can assume a non-empty list.
     */
    private Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            onIncomingMessage(messages);
        }
    };


    /**
     * When the chat room kicks this user out, a toast shows the reason. The cached member data for
     * the room is then cleared, but only if the details have loaded and a room id can be read.
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {

            ToastUtil.show(UiUtils.getContext(),
                    "被踢出聊天室，原因:" + chatRoomKickOutEvent.getReason());
            if (mData != null && mData.getLive() != null) {
                ChatRoomMemberCache.getInstance().clearRoomCache(mData.getLive().getRoom_id());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that recreating the activity never registers it twice. onDestroy unregisters
        // it under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        makeFullScreen();
        setContentView(R.layout.activity_live_detail);
        ButterKnife.bind(this);
        setAnalyticsPageName("直播详情");
        Intent intent = getIntent();
        // The intent's type only matters until getData returns. initViewPager reads it first to
        // decide whether the third tab exists, and setType then replaces it with the server's
        // status.
        mType = intent.getStringExtra("type");
        mID = intent.getStringExtra("id");
        // Without an id there is nothing to fetch, so the screen closes at once. Nothing after
        // this line runs, and onDestroy will see null fields.
        if (TextUtils.isEmpty(mID)) {
            showMessage("直播不存在");
            finish();
            return;
        }
        mACache = ACache.get(mContext);
        screenWidth = UiUtils.getScreenWidth(mContext);
        // Integer division truncates before multiplying. For a 1080-pixel screen, 1080 / 16 = 67,
        // and 67 * 9 = 603, slightly under the exact 607.5.
        videoHeight = screenWidth / 16 * 9;
        ViewGroup.LayoutParams layoutParams = liveVideoArea.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = videoHeight;
        mFragmentManager = getSupportFragmentManager();
        // The adapter must exist before initViewPager runs, because the chat fragment receives
        // this same instance there.
        mAdapter = new ChatListAdapter(this, mMessageList);
        initViewPager();
        getData();

    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setVisibility(View.GONE);
    }

    /**
     * Loads sixteen like-animation bitmaps in order, so list index 0 is ic_praise_sm1. The end
     * point and the provider are set inside post(), because the view's measured width is known
     * only after layout. On a 1080-wide view, for example, bubbles head to (540, 0), the top
     * centre.
     */
    private void initDivergeView() {
        mPraiseDrawableList = new ArrayList<>();
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(
                getResources(), R.drawable.ic_praise_sm1, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm2, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm3, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm4, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm5, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm6, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm7, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm8, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm9, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm10, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm11, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm12, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm13, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm14, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm15, null)).getBitmap());
        mPraiseDrawableList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_praise_sm16, null)).getBitmap());
        divergeView.post(new Runnable() {
            @Override
            public void run() {
                divergeView.setEndPoint(new PointF(divergeView.getMeasuredWidth() / 2, 0));
                divergeView.setDivergeViewProvider(new DivergeView.DivergeViewProvider() {
                    @Override
                    public Bitmap getBitmap(Object value) {
                        // The value DivergeView passes back is cast to an Integer and used as a
                        // list index. This matches the mIndex value sent from the like click.
                        return mPraiseDrawableList == null ? null : mPraiseDrawableList.get((Integer) value);
                    }
                });

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the full-screen flags again whenever focus changes, for example after a dialog
        // closes.
        makeFullScreen();
    }


    /**
     * Fetches the stream details by id and drives the rest of setup from the response. Loading,
     * error and empty views are shown around the request.
     */
    private void getData() {
        OkGo.<LiveDetail>get(Urls.LIVE_DETAIL)
                .params("id", mID)
                .execute(new JsonCallback<LiveDetail>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoadingView();
                    }

                    @Override
                    public void onAfter(LiveDetail liveDetail, Exception e) {
                        super.onAfter(liveDetail, e);
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(final LiveDetail data, Call call, Response response) {
                        // A null body leaves mData unset. Every later action that checks mData
                        // then does nothing.
                        if (data == null) {
                            showEmptyView();
                            return;
                        }
                        mData = data;
                        // The watch-and-buy fragment exists only when the intent's type was not
                        // preview, so it may be null here.
                        if (mLiveWatchAndBuyFragment != null) {
                            mLiveWatchAndBuyFragment.setLiveData(mData);
                        }

                        if (mLiveMessageFragment != null) {
                            mLiveMessageFragment.setLiveData(mData);
                        }
                        //判断关注
                        if (data.getFollow() != null) {
                            //已关注
                            if (TextUtils.equals(data.getFollow().getStatus(), "1")) {
                                tvFollow.setVisibility(View.GONE);
                            } else {
                                tvFollow.setVisibility(View.VISIBLE);
                            }
                        }
                        //判断是否设置提醒
                        if (data.getRemind() != null) {
                            setAlarmStatus(data.getRemind().getStatus());
                        }
                        //判断是否收藏
                        if (data.getFavorite() != null) {
                            setCollectStatus(data.getFavorite().getStatus());
                        }
                        //判断视频来源
                        if (data.getLive() != null) {
                            // setType must run before enterRoom. enterRoom branches on mType to
                            // choose between the IM chat room and network history.
                            setType(data.getLive().getStatus());
                            enterRoom(mData.getLive());
                            ImageLoader.load(mContext, data.getLive().getCover_image(), imgPreview);
                            tvUserName.setText(data.getLive().getName());
                            tvVideoUserName.setText(data.getLive().getName());
                            tvFollowNumber.setText(NumberUtils.formatNum(data.getLive().getFollow()) + "人关注了主播");
                            tvJoinNumber.setText(NumberUtils.formatNum(data.getLive().getPlay()) + "人参与");
                            tvLiveTitle.setText(data.getLive().getTitle());
                            tvLikeNum.setText(NumberUtils.formatNum(data.getLive().getLiker()));
                            imgUserHead.loadHeadImage(data.getLive().getLogo());
                            imgUserHead.setLevel(data.getLive().getAuth_level());
                            imgVideoUserHead.loadHeadImage(data.getLive().getLogo());
                            imgVideoUserHead.setLevel(data.getLive().getAuth_level());
                            imgUserHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("uid", data.getLive().getUid());
                                    intent.putExtra("type", "1");
                                    nextActivity(intent, PersonalCenterActivity.class);
                                }
                            });
                            // Status "1" is the preview case, which setType also maps to
                            // TYPE_PREVIEW. Preview shows either a still image or a looping
                            // preview file, never the stream itself.
                            if (TextUtils.equals(data.getLive().getStatus(), "1")) {
                                //预播
                                try {
                                    long t = Long.parseLong(data.getLive().getStart_time());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // A prevfile_type of "0" means the preview file is loaded as an
                                // image. Any other value treats it as a video URL for the player.
                                if (TextUtils.equals(data.getLive().getPrevfile_type(), "0")) {
                                    //图片
                                    ImageLoader.load(mContext, data.getLive().getPrevfile(), imgPreview);
                                } else {
                                    mVideoPath = data.getLive().getPrevfile().contains("http:") || data.getLive().getPrevfile().contains("https:") ? data.getLive().getPrevfile() : "http:" + data.getLive().getPrevfile();
                                    initVideoView();
                                }
                                // Forced to preview after initVideoView has already run with the
                                // value setType gave. The buffering indicator is hidden because
                                // preview has no stream to buffer.
                                mType = TYPE_PREVIEW;
                                layoutBuffering.setVisibility(View.GONE);
                            } else {
                                // Every non-preview status reaches this branch. The reminder
                                // control applies only to streams that have not started.
                                layoutAlarm.setVisibility(View.GONE);
                                //直播
                                if (TextUtils.equals(mType, TYPE_LIVE)) {

                                    // A live stream plays the pull URL exactly as given. Playback
                                    // uses play_url, and mVideoPath stays null if play_url is
                                    // empty, which makes initVideoView return early.
                                    mVideoPath = data.getLive().getRtmp_pull_url();
                                } else {
                                    if (!TextUtils.isEmpty(data.getLive().getPlay_url())) {
                                        mVideoPath = data.getLive().getPlay_url().contains("http://") || data.getLive().getPlay_url().contains("https://") ? data.getLive().getPlay_url() : "http://" + data.getLive().getPlay_url();
                                    }
                                }
                                // Off wifi, setup stops here. The status check, the player and the
                                // overlay adapter are skipped until the tv_play_no_wifi click
                                // calls initVideoView.
                                if (!checkWifi()) {
                                    return;
                                }
                                // The status is asked for again right away, because the details
                                // response may be stale. checkLiveStatus can switch the UI to
                                // "ended" or restart the screen as live.
                                checkLiveStatus();
                                initVideoView();
                                rvChatList.setAdapter(mAdapter);
                                if (TextUtils.equals(mType, TYPE_LIVE)) {
                                    tvLiveType.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
                                    tvLiveType.setText("直播");
                                } else {
                                    tvLiveType.setSolid(UiUtils.getColor(mContext, R.color.gray_999999));
                                    tvLiveType.setText("回放");
                                }

                            }

                        }
                    }
                });
    }

    /**
     * Maps the server status to a mode: "0" and "2" become live, "1" preview and "3" playback. Any
     * other value, including null, leaves mType as it was, which is normally the intent's type.
     */
    private void setType(String status) {
        if (TextUtils.equals(status, "0")) {
            mType = TYPE_LIVE;
        } else if (TextUtils.equals(status, "1")) {
            mType = TYPE_PREVIEW;
        } else if (TextUtils.equals(status, "2")) {
            mType = TYPE_LIVE;
        } else if (TextUtils.equals(status, "3")) {
            mType = TYPE_PLAY_BACK;
        }
    }

    /**
     * Re-queries the server status and reacts to changes. It runs after the details load, on
     * player info code 701 and on player errors. Its callback assumes a non-null response.
     */
    private void checkLiveStatus() {
        OkGo.<CheckLiveResponse>get(Urls.LIVE_CHECK_STATUS)
                .params("id", mID)
                .execute(new JsonCallback<CheckLiveResponse>() {
                    @Override
                    public void onSuccess(CheckLiveResponse response, Call call, Response r) {
                        // Status "0" releases the player and shows the end message. setLiveEnd
                        // also sets isLiveStop, which stops the counter timer.
                        if (TextUtils.equals(response.status, "0")) {
                            setLiveEnd();
                        } else if (TextUtils.equals(response.status, "1")) {
                            //预播
                            if (TextUtils.equals(mType, TYPE_LIVE)) {
                                setLiveNotStart();
                            }
                            mType = TYPE_PREVIEW;
                        } else if (TextUtils.equals(response.status, "2")) {
                            // A preview that has now gone live restarts the whole screen through
                            // refresh, so that the player, tabs and chat are rebuilt for live
                            // mode.
                            if (TextUtils.equals(mType, TYPE_PREVIEW)) {
                                refresh();
                            } else {
                                //直播
                                if (mData != null && mData.getLive() != null && TextUtils.isEmpty(mData.getLive().getRtmp_pull_url())) {
                                }
                            }
                        } else if (TextUtils.equals(response.status, "3")) {
                            //录播


                        }
                    }
                });

    }

    /**
     * Finishes this instance and starts a new one with type live. Because initViewPager reads the
     * intent's type, the new screen also gets the watch-and-buy tab.
     */
    private void refresh() {
        finish();
        Intent intent = new Intent(mContext, LiveDetailActivity.class);
        intent.putExtra("id", mID);
        intent.putExtra("type", TYPE_LIVE);
        startActivity(intent);
    }

    /**
     * The raw status string is stored in the view tag, which postCollect later reads to decide the
     * toggle direction. Only "0" and "1" change the icon; other values are still stored in the
     * tag.
     */
    private void setCollectStatus(String status) {
        imgCollect.setTag(status);
        if (TextUtils.equals(status, "0")) {
            imgCollect.setImageResource(R.drawable.icon_star_gray);
        } else if (TextUtils.equals(status, "1")) {
            imgCollect.setImageResource(R.drawable.icon_star_selected);
        }
    }

    /**
     * Returns true on wifi. Otherwise it shows the prompt layout and returns false, so the caller
     * stops before starting playback.
     */
    private boolean checkWifi() {
        if (NetworkUtil.isWifi(mContext.getApplicationContext())) {
            return true;
        }

        layoutCheckWifi.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Configures and starts the player for mVideoPath, and also wires the chat list, the like
     * animation and the controller callbacks. It returns with nothing set up if the path is empty.
     * The getData flow and the no-wifi button both call it.
     */
    private void initVideoView() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        if (TextUtils.equals(mDecodeType, "hardware"))
            mHardware = true;
        else if (TextUtils.equals(mDecodeType, "software"))
            mHardware = false;

        // The buffer strategy is 0 for live and 2 for preview and playback.
        if (TextUtils.equals(mType, TYPE_LIVE)) {
            videoView.setBufferStrategy(0);
        } else {
            videoView.setBufferStrategy(2);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvChatList.setLayoutManager(layoutManager);
        // Scrolling until the first item is visible asks for an older history page.
        // loadFromLocal's flags stop duplicate or post-end requests.
        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    loadFromLocal();
                }
            }
        });
        rvChatList.setAdapter(mAdapter);
        initDivergeView();
        mMediaController = new NEMediaController(mContext);
        videoView.setMediaController(mMediaController);
        videoView.setBufferingIndicator(layoutBuffering);
        // The player is told the current mode. In preview this is still the value setType
        // produced, because getData assigns TYPE_PREVIEW only after this call.
        videoView.setMediaType(mType);

        videoView.setHardwareDecoder(mHardware);
        videoView.setPauseInBackground(pauseInBackground);
        videoView.setVideoPath(mVideoPath, liveVideoArea);

        // A live stream has no seekable position, so the progress bar is shown only for preview
        // and playback.
        if (TextUtils.equals(mType, TYPE_LIVE)) {
            mMediaController.showProgress(false);
        } else {
            mMediaController.showProgress(true);
        }
        setVideoOrientation();
        initVideoListener();
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Sizes the video for its orientation. Portrait playback gets a centred 9:16 box with
     * decorative side images; everything else fills the screen width at videoHeight. The portrait
     * branch reads mData.getLive() without a null check, but isPortraitVideo is only true after
     * checking both.
     */
    private void setVideoOrientation() {
        if (isPortraitVideo()) {
            // The -1 values are passed to the player for both dimensions, while the view's own
            // layout params carry the real portrait size.
            videoView.setVideoWidth(-1);
            videoView.setVideoHeight(-1);

            // The box width is 9/16 of the video height. For a height of 603, 603 * 9 / 16 = 339
            // pixels.
            videoView.getLayoutParams().width = videoHeight * 9 / 16;
            videoView.getLayoutParams().height = videoHeight;
            imgVideoLeft.setVisibility(View.VISIBLE);
            imgVideoRight.setVisibility(View.VISIBLE);

            ImageLoader.load(mContext, mData.getLive().getOutsite_left_image(), imgVideoLeft);
            ImageLoader.load(mContext, mData.getLive().getOutsite_right_image(), imgVideoRight);

            // Taps on the side images toggle the controller, showing it for 3000 ms, but only
            // while the video is playing. Returning true consumes every touch on those images.
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (videoView.isPlaying()) {
                            if (mMediaController.isShowing()) {
                                mMediaController.hide();
                            } else {
                                mMediaController.show(3000);
                            }
                        }
                    }
                    return true;
                }
            };
            imgVideoLeft.setOnTouchListener(touchListener);
            imgVideoRight.setOnTouchListener(touchListener);

        } else {
            videoView.setVideoWidth(screenWidth);
            videoView.setVideoHeight(videoHeight);
        }
    }

    /**
     * Connects player and controller events to the screen's state. These listeners are the only
     * path that starts the counter timer, re-checks the status or shows the replay layer.
     */
    private void initVideoListener() {
        mMediaController.setOnPlayerScaleListener(new NEMediaController.OnPlayerScaleListener() {
            @Override
            public void onPlayerScale(boolean isFullScreen) {
                // 播放器大小切换回调

                toggleFullScreen(isFullScreen);
            }
        });
        videoView.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
                // Info codes 3 and 10002 hide the cover image, the buffering indicator and the top
                // bar. Code 701 triggers a status check; all other codes are ignored.
                switch (what) {
                    case 3:
                    case 10002:
                        imgPreview.setVisibility(View.GONE);
                        layoutBuffering.setVisibility(View.GONE);
                        layoutTop.setVisibility(View.GONE);
                        // The null check means only the first such info event creates the timer.
                        // It first fires 5 seconds later and then every 5 seconds.
                        if (mLiveTimer == null) {
                            mLiveTimer = new Timer();
                            mLiveTimerTask = new LiveTimerTask();
                            mLiveTimer.schedule(mLiveTimerTask, 5 * 1000, 5 * 1000);
                        }
                        break;
                    case 701:
                        checkLiveStatus();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Any player error triggers a status re-check, so that an ended stream shows the end
        // message. Returning false lets the player continue its own error handling.
        videoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer neLivePlayer, int i, int i1) {
                checkLiveStatus();
                return false;
            }
        });
        videoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer neLivePlayer) {
                // When a preview or playback finishes, the replay layer appears. A live stream
                // that completes shows nothing here.
                if (!TextUtils.equals(mType, TYPE_LIVE)) {
                    layoutReplay.setVisibility(View.VISIBLE);
                }
            }
        });
        mMediaController.setOnShownListener(new NEMediaController.OnShownListener() {
            @Override
            public void onShown() {
                // When the user has hidden the overlays with the eye button, showing the
                // controller must not bring the top bar back.
                if (eyeClose) {
                    return;
                }
                layoutTop.setVisibility(View.VISIBLE);
                // In landscape the bottom info bar gives way to the controller. For portrait
                // videos it is left alone.
                if (!isPortraitVideo()) {
                    layoutVideoBottom.setVisibility(View.GONE);
                }
            }
        });
        mMediaController.setOnHiddenListener(new NEMediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                if (eyeClose) {
                    return;
                }
                layoutTop.setVisibility(View.GONE);
                // The bottom bar returns only in full screen, for landscape video, and outside
                // preview mode. This is the same condition under which onShown hid it.
                if (mMediaController.isIsFullScreen()) {
                    if (!isPortraitVideo()) {
                        if (!TextUtils.equals(mType, TYPE_PREVIEW)) {
                            layoutVideoBottom.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reuses the replay layer as a status banner, with the border removed. The player keeps
     * running, unlike in setLiveEnd.
     */
    private void setLiveNotStart() {
        layoutReplay.setVisibility(View.VISIBLE);
        tvReplay.setStrokeWidth(0);
        tvReplay.setText("直播未开始");
    }

    /**
     * Releases the player and shows the end banner. isLiveStop is also set, so the like and view
     * counter stops at its next tick.
     */
    private void setLiveEnd() {
        isLiveStop = true;
        videoView.release_resource();
        layoutReplay.setVisibility(View.VISIBLE);
        tvReplay.setStrokeWidth(0);
        tvReplay.setText("直播已结束");
    }

    /**
     * Same banner and release as setLiveEnd, but isLiveStop is left unchanged.
     */
    private void setError() {
        videoView.release_resource();
        layoutReplay.setVisibility(View.VISIBLE);
        tvReplay.setStrokeWidth(0);
        tvReplay.setText("直播已结束");
    }

    /**
     * Portrait playback is resized here by hand. Full screen is MATCH_PARENT, and leaving
     * full screen restores the 9:16 box and the side images. Landscape delegates to the
     * controller. Either way, the controller's full screen flag is updated last.
     */
    private void toggleFullScreen(boolean isFullScreen) {
        //切换时隐藏控制器
        mMediaController.hide();
        if (isPortraitVideo()) {
            if (isFullScreen) {
                videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                liveVideoArea.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                liveVideoArea.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imgVideoLeft.setVisibility(View.GONE);
                imgVideoRight.setVisibility(View.GONE);
            } else {
                // Leaving full screen rebuilds the sizes. For a 1080 screen, the video becomes 603
                // * 9 / 16 = 339 wide and the area becomes 1080 * 9 / 16 = 607 high, rounding
                // differently from videoHeight's 603.
                videoView.getLayoutParams().width = videoHeight * 9 / 16;
                videoView.getLayoutParams().height = videoHeight;
                liveVideoArea.getLayoutParams().width = screenWidth;
                liveVideoArea.getLayoutParams().height = screenWidth * 9 / 16;
                imgVideoLeft.setVisibility(View.VISIBLE);
                imgVideoRight.setVisibility(View.VISIBLE);
            }
            videoView.requestLayout();
            videoView.postInvalidate();
        } else
            mMediaController.toggleFullScreen(isFullScreen);
        mMediaController.setIsFullScreen(isFullScreen);
    }

    /**
     * True only in playback mode, once details are loaded, with mode "1". Preview and live are
     * always treated as landscape here.
     */
    public boolean isPortraitVideo() {
        if (TextUtils.equals(mType, TYPE_PLAY_BACK)) {
            if (mData != null && mData.getLive() != null) {
                //1 竖屏
                return TextUtils.equals(mData.getLive().getMode(), "1");
            }
        }
        return false;
    }

    /**
     * Builds the tabs: "直播" (the message fragment) at 0, "聊天" (chat) at 1, and "边买边看"
     * (watch-and-buy) at 2 unless the intent's type is preview. Since mData is still null when
     * this runs, the fragments receive it later from getData. showInputDialog switches to index 1,
     * so the chat tab must stay second.
     */
    private void initViewPager() {
        mFragmentPageAdapter = new FragmentPageAdapter(mFragmentManager);
        viewPager.setAdapter(mFragmentPageAdapter);
        mFragmentList.add(mLiveMessageFragment = new LiveMessageFragment());
        mFragmentList.add(mChatFragment = new LiveChatFragment());
        mChatFragment.setAdapter(mAdapter);
        mTitleList.add("直播");
        mTitleList.add("聊天");
        if (!TextUtils.equals(mType, TYPE_PREVIEW)) {
            mFragmentList.add(mLiveWatchAndBuyFragment = new LiveWatchAndBuyFragment());
            mTitleList.add("边买边看");
        }
        mFragmentPageAdapter.setData(mFragmentList, mTitleList);
        tabLayout.setTitles(mTitleList);
        tabLayout.setupWithViewPager(viewPager);
        // The item is set to 1 and then 0, so the tab layout ends on the first tab.
        tabLayout.setSelectedItem(1);
        tabLayout.setSelectedItem(0);
    }

    /**
     * Rearranges the overlay for the new orientation and re-syncs the controller. Any orientation
     * other than portrait counts as landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvLiveTitle.getLayoutParams();
        if (isLandscape) {
            // In landscape the title sits beside the overlay user name; in portrait it follows the
            // back button. The same rule id is overwritten, so only one anchor is active at a
            // time.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_video_user_name);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.layout_back);
        }
        tvLiveTitle.setLayoutParams(layoutParams);
        mAdapter.setFullScreen(isLandscape);
        // Rotation clears the eye-closed state, but this does not restore the views or icon that
        // the layout_eye click changed.
        eyeClose = false;
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
            layoutTop.requestLayout();
            layoutTop.postInvalidate();
            int visibility = isLandscape ? View.VISIBLE : View.GONE;
            // Preview keeps chat, likes, join count and type badge hidden in both orientations.
            // Only the anchor's avatar and name follow the landscape visibility.
            if (TextUtils.equals(mType, TYPE_PREVIEW)) {
                rvChatList.setVisibility(View.GONE);
                layoutVideoBottom.setVisibility(View.GONE);
                tvLiveType.setVisibility(View.GONE);
                tvLikeNum.setVisibility(View.GONE);
                tvJoinNumber.setVisibility(View.GONE);
                imgVideoUserHead.setVisibility(visibility);
                tvVideoUserName.setVisibility(visibility);

            } else {
                rvChatList.setVisibility(visibility);
                // Jumps to the newest message whenever the chat overlay is re-shown. With an empty
                // adapter the index is -1.
                rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                layoutVideoBottom.setVisibility(visibility);
                tvLiveType.setVisibility(visibility);
                tvLikeNum.setVisibility(visibility);
                imgVideoUserHead.setVisibility(visibility);
                tvVideoUserName.setVisibility(visibility);
                tvJoinNumber.setVisibility(visibility);
            }
            // The controller is hidden and shown twice in a row, so it ends up showing.
            if (mMediaController != null) {
                mMediaController.hide();
                mMediaController.show();
                mMediaController.hide();
                mMediaController.show();
            }


        }

    }

    /**
     * Handles all of the bound clicks. The chat, collect, reminder and follow actions send the
     * user to the login screen first when nobody is logged in.
     */
    @Override
    @OnClick({R.id.img_back, R.id.tv_follow, R.id.tv_alarm, R.id.tv_post_chat_main, R.id
            .img_post_chat, R.id.img_collect_main, R.id.img_share_main, R.id.layout_eye, R.id.img_eye, R.id.layout_like, R.id
            .tv_play_no_wifi, R.id.img_share_video})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_post_chat:
            case R.id.tv_post_chat_main:
                if (!UserDataUtils.isLogin()) {
                    nextActivity(LoginActivity.class);
                    return;
                }
                showInputDialog();
                break;
            case R.id.layout_eye:
                // Toggles the immersive view. Closing the eye hides the chat, the controller and
                // the top bar and disables the chat button; opening reverses this. Height is given
                // in the library's percent units: 28 when open, 38 when closed.
                ViewGroup.LayoutParams layoutParams1 = imgEye.getLayoutParams();
                if (eyeClose) {
                    eyeClose = false;
                    imgPostChat.setEnabled(true);
                    imgEye.setImageResource(R.drawable.icon_eye_white);
                    layoutParams1.width = AutoUtils.getPercentWidthSize(44);
                    layoutParams1.height = AutoUtils.getPercentHeightSize(28);
                    rvChatList.setVisibility(View.VISIBLE);
                    if (mMediaController != null) {
                        mMediaController.setVisibility(View.VISIBLE);
                    }
                    layoutTop.setVisibility(View.VISIBLE);
                } else {
                    eyeClose = true;
                    imgPostChat.setEnabled(false);
                    imgEye.setImageResource(R.drawable.eye_line);
                    layoutParams1.width = AutoUtils.getPercentWidthSize(44);
                    layoutParams1.height = AutoUtils.getPercentHeightSize(38);
                    rvChatList.setVisibility(View.GONE);
                    if (mMediaController != null) {
                        mMediaController.setVisibility(View.GONE);
                    }
                    layoutTop.setVisibility(View.GONE);
                }
                imgEye.setLayoutParams(layoutParams1);
                break;
            // Only the chat overlay is toggled here, tracked by showChat.
            case R.id.img_eye:
                if (showChat) {
                    rvChatList.setVisibility(View.GONE);
                    showChat = false;
                } else {
                    rvChatList.setVisibility(View.VISIBLE);
                    showChat = true;
                }
                break;
            case R.id.layout_like:
                // The index runs 0, 1, 2, 3, 4 and then wraps to 0, so a tap sequence only ever
                // uses the first five like bitmaps. Every tap also sends one like request.
                if (mIndex == 5) {
                    mIndex = 0;
                }
                divergeView.startDiverges(mIndex);
                mIndex++;
                postLike();
                break;
            case R.id.img_share_main:
            case R.id.img_share_video:
                postShare();
                break;
            case R.id.img_collect_main:
                postCollect();
                break;
            case R.id.tv_alarm:
                postSetAlarm();
                break;
            case R.id.tv_follow:
                postSetFollow();
                break;
            case R.id.img_back:
                back();
                break;
            // The user accepts playback without wifi, so the setup skipped in getData's wifi check
            // now runs. The status check and the rest of getData's live setup are not repeated.
            case R.id.tv_play_no_wifi:
                initVideoView();
                layoutCheckWifi.setVisibility(View.GONE);
                break;
            case R.id.tv_replay:
                if (mType.equals(TYPE_LIVE)) {
                    ToastUtil.show(mContext, "直播不可回放");
                    return;
                }
                if (mMediaController != null) {
                    mMediaController.rePlayer();
                    layoutReplay.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused. Its listeners are attached only on creation, and
     * onSend reads mType at send time, so a mode change later is still honoured.
     */
    public void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new InputDialog(mContext);
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    layoutPostChatMain.setVisibility(View.VISIBLE);
                }
            });
            inputDialog.setOnSendListener(new InputDialog.OnSendListener() {
                @Override
                public void onSend(String content) {
                    // Live chat goes through the NIM chat room; preview and playback comments are
                    // posted to the server over HTTP.
                    if (TextUtils.equals(mType, TYPE_LIVE)) {
                        sendMessageByIM(content);
                    } else {
                        sendMessageByNetwork(content);
                    }

                }
            });

        }
        // Switches to the chat tab at index 1 and hides the bottom post bar while typing. The
        // dismiss listener shows the bar again.
        viewPager.setCurrentItem(1);
        layoutPostChatMain.setVisibility(View.GONE);
        inputDialog.setHint("撩一撩主播");
        inputDialog.show();
    }

    /**
     * Fills the share dialog from the loaded details and shows it. A completed share is reported
     * to the server; errors and cancels are ignored. The caller postShare guarantees that mData
     * and its live bean exist.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
            mShareDialog.setShareCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    postShareSuccess();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }
        ShareEntity entity = new ShareEntity();
        entity.content = "我正在小车哎哟玩直播，挺好玩的，一起来围观吧!";
        // The cover image is used when present, falling back to the anchor's logo.
        entity.imgUrl = TextUtils.isEmpty(mData.getLive().getCover_image()) ? mData.getLive().getLogo() : mData.getLive().getCover_image();
        // The id is Base64-encoded with NO_WRAP so that no line break ends up in the URL. For
        // example, id "12" gives the query "?MTI=".
        entity.shareUrl = Urls.LIVE_SHARE + "?" + Base64.encodeToString(mID.getBytes(), Base64.NO_WRAP);
        entity.title = mData.getLive().getTitle();
        mShareDialog.setShareData(entity);
        mShareDialog.show();
    }

    private void postShare() {
        if (mData == null || mData.getLive() == null) {
            return;
        }
        showShareDialog();
    }

    /**
     * Reports a completed share, sending the same Base64 id format as the share URL. Both results
     * are ignored.
     */
    private void postShareSuccess() {
        OkGo.<String>get(Urls.LIVE_SHARE_CALLBACK)
                .params("id", Base64.encodeToString(mID.getBytes(), Base64.NO_WRAP))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {

                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
    }

    /**
     * Sends one like. The response's liker value is written without NumberUtils.formatNum, unlike
     * the timer's refresh of the same view.
     */
    private void postLike() {
        OkGo.<LikeResponse>get(Urls.LIVE_LIKE)
                .params("id", mID)
                .execute(new JsonCallback<LikeResponse>() {
                    @Override
                    public void onSuccess(LikeResponse likeResponse, Call call, Response response) {
                        if (likeResponse == null) {
                            return;
                        }
                        tvLikeNum.setText(likeResponse.getLiker());
                    }
                });

    }

    /**
     * Flips the favourite state held in the view's tag. A null tag means the server never reported
     * a state, so the tap is ignored. The new state is stored only after a successful response.
     */
    private void postCollect() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        if (imgCollect.getTag() == null) {
            return;
        }
        final String status;
        // "0" flips to "1"; any other tag value, including "1", flips to "0".
        if (TextUtils.equals((String) imgCollect.getTag(), "0")) {
            status = "1";
        } else {
            status = "0";
        }
        OkGo.<String>get(Urls.LIVE_FAVORITE)
                .params("id", mID)
                .params("status", status)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        if (TextUtils.equals(status, "0")) {
                            showMessage("取消收藏成功");
                        } else if (TextUtils.equals(status, "1")) {
                            showMessage("收藏成功");
                        }
                        setCollectStatus(status);
                    }
                });
    }

    /**
     * Mirrors postCollect for the reminder. Tag "0" requests "1" and anything else requests "0",
     * and the UI changes only on success.
     */
    private void postSetAlarm() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        if (tvAlarm.getTag() == null) {
            return;
        }
        final String status;
        if (TextUtils.equals((String) tvAlarm.getTag(), "0")) {
            status = "1";
        } else {
            status = "0";
        }
        OkGo.<String>get(Urls.LIVE_SET_REMIND)
                .params("id", mID)
                .params("status", status)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        setAlarmStatus(status);
                    }
                });
    }

    /**
     * "1" is treated as on; every other value, including null, shows the off style. The raw status
     * is stored in the tag for postSetAlarm to read.
     */
    private void setAlarmStatus(String status) {
        if (TextUtils.equals(status, "1")) {
            tvAlarm.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable
                    .icon_alarm_clock_normal), null, null, null);
            tvAlarm.setText("提醒已开");
            tvAlarm.setSolid(UiUtils.getColor(mContext, R.color.gray_a4a4a4));
        } else {
            tvAlarm.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable
                    .icon_alarm_clock_white), null, null, null);
            tvAlarm.setText("开启提醒");
            tvAlarm.setSolid(UiUtils.getColor(mContext, R.color.blue_4c8ee2));
        }
        tvAlarm.setTag(status);
    }

    /**
     * Follows the anchor of this stream. Both branches take the uid from the live bean, so any
     * type without a live bean returns. The request only ever follows, and success simply hides
     * the follow button.
     */
    private void postSetFollow() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        if (mData == null) {
            return;
        }
        String uid;
        if (TextUtils.equals(mType, TYPE_PREVIEW) && mData.getLive() != null) {
            uid = mData.getLive().getUid();
        } else {
            if (mData.getLive() == null) {
                return;
            }
            uid = mData.getLive().getUid();
        }
        OkGo.<String>get(Urls.FOLLOW)
                .params("touid", uid)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        ToastUtil.show(mContext, "关注成功");
                        tvFollow.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Back first leaves full screen when the controller reports it. Only a second press closes the
     * screen.
     */
    private void back() {
        if (mMediaController != null && mMediaController.isIsFullScreen()) {
            toggleFullScreen(false);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key matches the on-screen back button: it is consumed while in full
        // screen, and otherwise the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMediaController != null && mMediaController.isIsFullScreen()) {
                toggleFullScreen(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Playback resumes only if the player does not report a paused state. This runs before
        // super.onResume.
        if (videoView != null && pauseInBackground) {
            if (!videoView.isPaused()) {
                videoView.start();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (pauseInBackground && videoView != null) {
            videoView.pause();
        }
        // This calls the controller directly rather than toggleFullScreen, so the portrait
        // resizing branch is not run when leaving here.
        if (mMediaController != null && mMediaController.isIsFullScreen()) {
            mMediaController.toggleFullScreen(false);
        }
        super.onPause();
    }

    /**
     * Teardown order: stop the EventBus, cancel the timer, release the player, send the leave
     * notice, remove the chat observers and leave the room. After onCreate returned early for a
     * missing id, the player was never started, yet the release still runs because videoView was
     * bound.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLiveTimer != null) {
            mLiveTimer.cancel();
            mLiveTimer = null;
        }
        if (mLiveTimerTask != null) {
            mLiveTimerTask.cancel();
            mLiveTimerTask = null;
        }
        if (videoView != null) {
            videoView.release_resource();
            videoView = null;
        }
        postLeaveLive();
        registerChatRoomObserver(false);
        logoutChatRoom();
        // This is set after the timer is already cancelled; it also stops any task still running.
        isLiveStop = true;
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Tells the server this viewer left. Both results are ignored.
     */
    private void postLeaveLive() {
        OkGo.<String>get(Urls.LIVE_LEAVE)
                .params("id", mID)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ********************** im控制 ***********************
     */


    private void enterRoom(LiveDetail.LiveBean liveBean) {
        // Chooses the chat source. A logged-out user only has the chat fragment flagged. Non-live
        // modes load server history. Live mode enters the NIM room and loads the room history only
        // after the enter succeeds. LoginEvent and IMLoginEvent call this again.
        if (!UserDataUtils.isLogin()) {
            mChatFragment.setIsLogin(false);
            return;
        }
        mChatFragment.setIsLogin(true);
        if (!TextUtils.equals(mType, TYPE_LIVE)) {
            loadFromLocal();
            return;
        }
        String roomId = liveBean.getRoom_id();
        NIMClient.getService(ChatRoomService.class)
                .enterChatRoom(new EnterChatRoomData(roomId))
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        Log.i(TAG, "enterRoom onSuccess: ");
                        ChatRoomMember member = result.getMember();
                        // The member's room id is set from the room info before caching, so that
                        // sendMessageByIM can look up the member by room id and account.
                        member.setRoomId(result.getRoomInfo().getRoomId());
                        ChatRoomMemberCache.getInstance().saveMyMember(member);

                        // 开始加载历史消息
                        loadFromLocal();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e("xiaoche", "enter chat room failed, callback code=" + code);
                        // Code 13003 and code 404 each show a specific toast; other failure codes
                        // are only logged.
                        if (code == 13003) {
                            ToastUtil.show(UiUtils.getContext(), "你已被拉入黑名单，不能再进入");
                        } else if (code == 404) {
                            ToastUtil.show(UiUtils.getContext(), "聊天室不存在");

                        }
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
        // Observers are registered as soon as the enter request is issued, without waiting for its
        // result.
        registerChatRoomObserver(true);
    }

    /**
     * One flag adds or removes both the kick-out and message observers, so every register needs a
     * matching false call, as onDestroy makes.
     */
    private void registerChatRoomObserver(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Sends a text message into the room. The message is added locally only after the send
     * succeeds, because the receive observer does not deliver this user's own messages in the code
     * shown.
     */
    private void sendMessageByIM(String content) {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        if (mData == null || mData.getLive() == null) {
            return;
        }
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(mData.getLive().getRoom_id(), content);
        Map<String, Object> map = new HashMap<>();
        // The member type, plus the user's logo, is attached as a remote extension only when a
        // cached member with a type exists. Otherwise the message goes out without it.
        ChatRoomMember chatRoomMember = ChatRoomMemberCache.getInstance().getChatRoomMember(mData.getLive().getRoom_id(), DemoCache.getAccount());
        if (chatRoomMember != null) {
            if (chatRoomMember.getMemberType() != null) {
                map.put("type", chatRoomMember.getMemberType().getValue());
                if (UserDataUtils.isLogin()) {
                    map.put("logo", UserDataUtils.getUser().getLogo());
                }
                message.setRemoteExtension(map);
            }
        }

        NIMClient.getService(ChatRoomService.class)
                .sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // The message is added and scrolled to the end, while incoming messages
                        // are added without scrolling.
                        saveMessage(message, true);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 13004) {
                            Toast.makeText(DemoCache.getContext(), "用户被禁言", Toast.LENGTH_SHORT).show();
                        } else if (code == 13006) {
                            Toast.makeText(DemoCache.getContext(), "全体禁言", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(DemoCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts a comment for preview or playback through the server. The user's id, name and logo are
     * sent with it, and the echoed message is appended to the shared adapter and scrolled into
     * view.
     */
    private void sendMessageByNetwork(String message) {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        if (mData == null || mData.getLive() == null) {
            return;
        }
        OkGo.<ChatMessage>post(Urls.IM_SEND_MESSAGE)
                .params("live_id", mID)
                .params("room_id", mData.getLive().getRoom_id())
                .params("uid", UserDataUtils.getUser().getId())
                .params("name", UserDataUtils.getUser().getName())
                .params("logo", UserDataUtils.getUser().getLogo())
                .params("message", message)
                .execute(new JsonCallback<ChatMessage>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(ChatMessage chatMessage, Call call, Response response) {
                        mAdapter.addData(chatMessage);
                        rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                        mChatFragment.scrollToPosition(mAdapter.getItemCount() - 1);
                    }

                    @Override
                    public void onAfter(ChatMessage chatMessage, Exception e) {
                        super.onAfter(chatMessage, e);

                    }
                });
    }

    /**
     * Leaves the room and clears its member cache only when the details, and so the room id, are
     * known.
     */
    private void logoutChatRoom() {
        if (!(mData == null || mData.getLive() == null)) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(mData.getLive().getRoom_id());
            ChatRoomMemberCache.getInstance().clearRoomCache(mData.getLive().getRoom_id());
        }

    }


    /**
     * Next page for network history. It starts at 1 and advances only after a non-empty page.
     */
    private int mPage = 1;
    /**
     * isLoadingMessage blocks overlapping history requests. isLoadEnd stops further requests once
     * an empty page or empty history arrives.
     */
    private boolean isLoadingMessage = false;
    private boolean isLoadEnd = false;

    /**
     * Single entry point for loading older chat. The scroll listener, enterRoom and
     * LoadChatMessageEvent all call it, and the flags make repeated calls harmless while a load is
     * running or after the end.
     */
    private void loadFromLocal() {
        if (isLoadingMessage || isLoadEnd) {
            return;
        }
        isLoadingMessage = true;
        if (TextUtils.equals(mType, TYPE_LIVE)) {
            loadFromLocalByIM();
        } else {
            loadFromLocalByNetwork();
        }
    }

    /**
     * Pulls 20 older room messages before the oldest one shown. When nothing is shown yet, an
     * empty message with time 0 serves as the anchor.
     */
    private void loadFromLocalByIM() {
        if (mData == null || mData.getLive() == null) {
            isLoadingMessage = false;
            return;
        }
        ChatRoomMessage anchor;
        if (mAdapter.getDataSize() > 0) {
            anchor = mAdapter.getData().get(0);
        } else {
            anchor = ChatRoomMessageBuilder.createEmptyChatRoomMessage(mData.getLive().getRoom_id(), 0);
        }
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistory(mData.getLive().getRoom_id(), anchor.getTime(), 20)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        isLoadingMessage = false;
                        if (messages == null || messages.size() == 0) {
                            // An empty list marks the end. A null list leaves isLoadEnd false, so
                            // a later scroll can retry.
                            isLoadEnd = messages != null;
                            return;
                        }
                        // The batch is reversed and then inserted as a block at the head of the
                        // adapter, so that older messages sit above the ones already shown.
                        Collections.reverse(messages);
                        mAdapter.addData(0, messages);
                        isLoadingMessage = false;
                        if (firstLoad) {
                            rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                            mChatFragment.scrollToPosition(mAdapter.getItemCount() - 1);
                            firstLoad = false;
                        }
                    }
                });
    }

    /**
     * Fetches a page of server history for preview or playback. Each message is inserted at the
     * head one at a time.
     */
    private void loadFromLocalByNetwork() {
        OkGo.<List<ChatMessage>>get(Urls.IM_HISTORY)
                .params("id", mID)
                .params("page", mPage)
                .execute(new JsonCallback<List<ChatMessage>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(List<ChatMessage> chatMessages, Call call, Response response) {
                        if (chatMessages == null || chatMessages.size() == 0) {
                            isLoadEnd = true;
                            return;
                        }
                        // Inserting each item at index 0 reverses the page's order. For example, a
                        // page [a, b, c] ends up as c, b, a above the earlier messages.
                        int size = chatMessages.size();
                        for (int i = 0; i < size; i++) {
                            ChatMessage chatMessage = chatMessages.get(i);
                            mAdapter.addData(0, chatMessage);
                        }
                        mPage++;
                        if (firstLoad) {
                            rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                            mChatFragment.scrollToPosition(mAdapter.getItemCount() - 1);
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onAfter(List<ChatMessage> chatMessages, Exception e) {
                        super.onAfter(chatMessages, e);
                        // The loading flag is cleared here rather than in onSuccess, so every
                        // outcome that reaches onAfter unblocks the next load.
                        isLoadingMessage = false;
                    }
                });
    }


    /**
     * Keeps only messages whose session id is this stream's room. They are appended without
     * scrolling, so a reader scrolled up is not moved.
     */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            if (isMyMessage(message)) {
                saveMessage(message, false);
            }
        }
    }

    /**
     * 保存收到的消息到adapter
     */
    public void saveMessage(ChatRoomMessage message, boolean bScrollToEnd) {
        // Null messages are ignored. A full notifyDataSetChanged follows the addData, and both the
        // overlay list and the chat fragment are scrolled only when asked.
        if (message == null) {
            return;
        }
        mAdapter.addData(message);
        mAdapter.notifyDataSetChanged();
        if (bScrollToEnd) {
            rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
            mChatFragment.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * 过滤消息，RoomId不同，消息过滤掉
     *
     * @param message
     * @return
     */
    public boolean isMyMessage(ChatRoomMessage message) {
        // Before the details load there is no room id to compare with, so every message is
        // rejected.
        if (mData == null || mData.getLive() == null) {
            return false;
        }
        return message.getSessionId() != null && message.getSessionId().equals(mData.getLive().getRoom_id());
    }


    /**
     * After an app login, enterRoom runs again so that chat opens without reopening the screen. It
     * does nothing until the details have loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (mData != null && mData.getLive() != null) {
            enterRoom(mData.getLive());
        }
    }

    /**
     * An IM login also re-enters the room, for the case where the IM connection finished after
     * getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLogin(IMLoginEvent event) {
        if (mData != null && mData.getLive() != null) {
            enterRoom(mData.getLive());
        }
    }

    /**
     * Another component can request older history through this event; loadFromLocal's flags still
     * apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageLoad(LoadChatMessageEvent event) {
        loadFromLocal();
    }

    /**
     * Runs on the Timer's background thread every 5 seconds after first playback and refreshes the
     * like and view counts.
     */
    private class LiveTimerTask extends TimerTask {

        @Override
        public void run() {
            // cancel() stops future runs, but this tick still sends both requests.
            if (isLiveStop) {
                cancel();
            }
            getLikeCount();
            getViewCount();
        }
    }

    /**
     * Polls the like total and shows it formatted. A null response leaves the text unchanged.
     */
    private void getLikeCount() {
        OkGo.<LikeCountResponse>get(Urls.LIVE_LIKE_COUNT)
                .params("id", mID)
                .execute(new JsonCallback<LikeCountResponse>() {
                    @Override
                    public void onSuccess(LikeCountResponse likeCountResponse, Call call, Response response) {

                        if (likeCountResponse != null) {
                            tvLikeNum.setText(NumberUtils.formatNum(likeCountResponse.getLiker()));
                        }
                    }
                });
    }

    /**
     * Polls the play count for the join number. The response value replaces the whole text, so the
     * count suffix that getData added is dropped.
     */
    private void getViewCount() {
        OkGo.<ViewCountResponse>get(Urls.LIVE_PV)
                .params("id", mID)
                .execute(new JsonCallback<ViewCountResponse>() {
                    @Override
                    public void onSuccess(ViewCountResponse countResponse, Call call, Response response) {

                        if (countResponse != null) {
                            tvJoinNumber.setText(NumberUtils.formatNum(countResponse.getPlay()));
                        }
                    }
                });
    }
}
