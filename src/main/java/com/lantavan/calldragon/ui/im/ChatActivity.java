/*
 * A chat screen for one peer-to-peer conversation on the NetEase IM SDK. It finds the peer's IM
 * account, either from the intent or by an HTTP lookup keyed on uid. It then loads history in
 * pages of 20, first from the local store and then from the cloud, and keeps the list current
 * through SDK observers for incoming messages, send-status changes and attachment progress. It
 * sends text, image, video, location and voice messages, and each one is appended to the adapter
 * at once. Voice recording is driven by touch events on the record button, and the touched,
 * started and cancelled flags are shared between the touch handler and the recorder callbacks.
 */
package com.lantavan.calldragon.ui.im;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.netease.neliveplayer.util.string.MD5;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.IMLoginEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ImLoginInfo;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.ui.im.adapter.ChatMessageAdapter;
import com.lantavan.calldragon.utils.KeyboardHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends PickPhotoActivity implements View.OnClickListener, IAudioRecordCallback {
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes. onVideoResult rejects larger files and divides by 1024
     * * 1024 to show "20" MB in the error text.
     */
    private static final long MAX_LOCAL_VIDEO_FILE_SIZE = 20 * 1024 * 1024;
    /**
     * Page size used by both the local query and the cloud pull, so each refresh adds at most 20
     * messages.
     */
    private static final int LOAD_MESSAGE_COUNT = 20;
    /**
     * Used only by showMoreLayout, to post the delayed reveal of the more panel.
     */
    private Handler mHandler = new Handler();
    /**
     * Set true by the recorder's onRecordStart callback and false in onEndAudioRecord. It gates
     * cancelAudioRecord and the failure toast.
     */
    private boolean started = false;
    /**
     * Last slide-to-cancel state shown to the user, so cancelAudioRecord redraws the tip only when
     * it flips.
     */
    private boolean cancelled = false;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL. onRecordStart checks
     * it, so the recording UI is not shown if the finger lifted before the recorder started.
     */
    private boolean touched = false; // 是否按住录音键
    private boolean isKeyboardShowed = true;

    // view
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIvSwap;
    private EditText mEtMessage;
    private SuperTextView mTvRecord;
    private AutoLinearLayout mMoreLayout;
    private AutoFrameLayout mInputLayout;
    private ImageView mIvMore;
    private TextView mTvSend;
    private SuperTextView mStvSelectPhoto;
    private SuperTextView mStvSelectVideo;
    private SuperTextView mStvLocation;
    private AutoLinearLayout mControlLayout;
    private ImageView mIvRecordingTip;
    private SuperTextView mTvRecordingTip;
    private AutoLinearLayout mRecordingTipLayout;


    /**
     * Created lazily on the first press of the record button, so it is null until then.
     */
    protected AudioRecorder audioMessageHelper;

    private KeyboardHelper mKeyboardHelper;


    /**
     * Peer IM account used as the session id for every query and every message built. It stays
     * empty until taken from the intent or from getAccount.
     */
    public String account = "";
    /**
     * Left as P2P in this class. It is paired with account in every session filter and message
     * builder.
     */
    public SessionTypeEnum sessionType = SessionTypeEnum.P2P;

    private ChatMessageAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Server-side user id from the intent, sent as the "uid" parameter of the IM login lookup.
     */
    private String uid = "";

    /**
     * Stays true until the first non-empty batch is inserted. Until then, onMessageLoaded
     * de-duplicates and scrolls to the bottom.
     */
    private boolean mFirstLoad = true;

    private IMMessage mAnchor;

    private QueryDirectionEnum mDirection;

    /**
     * True while the running query is a cloud pull. It decides whether an empty result falls back
     * to the cloud and whether results are reversed.
     */
    private boolean mRemote;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init so onImLogin can receive events for the whole life of the screen.
        // It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Order matters here. The views and the adapter must exist before loadHistoryMsgFromLocal
     * touches mRefreshLayout and mAdapter. Observers are registered before loading, so messages
     * that arrive during the first query still reach the list.
     */
    private void init() {
        requestPermission();
        setContentView(R.layout.activity_chat);
        initView();
        initKeyboard();
        registerObservers(true);
        uid = getIntent().getStringExtra("uid");
        account = getIntent().getStringExtra("account");
        if (TextUtils.isEmpty(account)) {
            getAccount();
        } else {
            // Reads the peer profile from the SDK's user service. If no info is returned, the
            // title is set to an empty string.
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);
            topBarView.setTitle(userInfo != null ? userInfo.getName() : "");
            loadHistoryMsgFromLocal();// 加载聊天记录

        }
    }

    private void initKeyboard() {
        mKeyboardHelper = new KeyboardHelper(this);
        // When the soft keyboard pops up the more panel is closed, so the two never take space at
        // the same time.
        mKeyboardHelper.addOnResizeListener(new KeyboardHelper.OnResizeListener() {
            @Override
            public void OnSoftPop(int heightDifference) {
                hideMoreLayout();
            }

            @Override
            public void OnSoftClose() {

            }
        });
    }

    /**
     * Looks up the peer's IM account for uid. On a non-null body it stores the accid, loads
     * history and sets the title. A null body leaves account unchanged and loads nothing. The
     * progress indicator is hidden in onAfter, which runs after both success and error.
     */
    private void getAccount() {
        showProgress();
        OkGo.<ImLoginInfo>get(Urls.IM_LOGIN).params("uid", uid).execute(new JsonCallback<ImLoginInfo>() {

            @Override
            public void onSuccess(ImLoginInfo imLoginInfo, Call call, Response response) {
                if (imLoginInfo != null) {
                    account = imLoginInfo.getAccid();
                    loadHistoryMsgFromLocal();// 加载聊天记录
                    topBarView.setTitle(imLoginInfo.getName());
                }
            }

            @Override
            public void onAfter(ImLoginInfo o, Exception e) {
                super.onAfter(o, e);
                hideProgress();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same three observers that init registered with true, and then clears
        // this session's unread count.
        registerObservers(false);
        // 清除未读消息数
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the views. mTvRecord and mEtMessage are looked up before initAudioRecordButton and
     * initSendEditText, which attach listeners to them. Pull-to-refresh loads one older page, with
     * the current oldest item as the anchor.
     */
    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvSwap = findViewById(R.id.iv_swap);
        mIvSwap.setOnClickListener(this);

        mEtMessage = findViewById(R.id.et_message);
        mInputLayout = findViewById(R.id.input_layout);
        mTvRecord = findViewById(R.id.tv_record);
        mTvRecord.setOnClickListener(this);

        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mControlLayout = findViewById(R.id.control_layout);
        mMoreLayout = findViewById(R.id.more_layout);
        mIvRecordingTip = findViewById(R.id.iv_recording_tip);
        mTvRecordingTip = findViewById(R.id.tv_recording_tip);
        mRecordingTipLayout = findViewById(R.id.recording_tip_layout);
        initAudioRecordButton();
        initSendEditText();

        mTvSend = findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(this);
        mStvSelectPhoto = findViewById(R.id.stv_select_photo);
        mStvSelectPhoto.setOnClickListener(this);
        mStvSelectVideo = findViewById(R.id.stv_select_video);
        mStvSelectVideo.setOnClickListener(this);
        mStvLocation = findViewById(R.id.stv_location);
        mStvLocation.setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChatMessageAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistoryMsgFromLocal();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any non-idle state, whether dragging or settling, collapses the more panel and
                // the keyboard, so scrolling the list always frees the screen.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    shouldCollapseInputPanel();
                }
            }
        });
    }

    private void shouldCollapseInputPanel() {
        hideMoreLayout();
        hideKeyBroad();
    }



    private void initSendEditText() {
        // Sends on the IME send or done action, and on a hardware Enter only at ACTION_DOWN, so
        // one key press does not send twice. Returning false leaves the editor's own handling of
        // the action in place.
        mEtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean send = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    send = true;
                }
                if (send || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    sendTextMessage();
                }
                return false;
            }
        });

        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSendButtonEnable();
            }
        });

        // Any focus change clears the hint and re-checks the send button, which appears only while
        // the field has focus and holds text.
        mEtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEtMessage.setHint("");
                checkSendButtonEnable();
            }
        });
    }

    private void initAudioRecordButton() {
        // DOWN creates the recorder if needed and starts recording. UP or CANCEL ends it,
        // discarding the audio if the finger is outside the button. MOVE only updates the cancel
        // tip. Returning false lets the view's own touch handling run; because a click listener is
        // set, the view is clickable and keeps receiving the MOVE and UP events.
        mTvRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                    initAudioRecord();
                    onStartAudioRecord();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    touched = false;
                    onEndAudioRecord(isCancelled(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touched = true;
                    cancelAudioRecord(isCancelled(v, event));
                }
                return false;
            }

        });
    }




    ////////////////////////// 拿到权限 /////////////////////////////////////////////
    // 将需要的权限申请
    private void requestPermission() {
        // Asks for RECORD_AUDIO when the screen opens. The rationale dialog calls resume() to
        // continue the request. Denial shows a dialog that leads to the system settings, and a
        // grant needs no action.
        AndPermission.with(this)
                .requestCode(0)
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        new AlertDialog.Builder(ChatActivity.this)
                                .setMessage("为了您能正常使用聊天功能，我们需要获取录音权限。")
                                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // 这里要继续走
                                        rationale.resume();
                                    }
                                })
                                .create()
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 提示用户到设置中授权
                        AndPermission.defaultSettingDialog(ChatActivity.this, requestCode)
                                .setMessage("无法获取录音权限，请您到设置页面手动授权！")
                                .setPositiveButton("好，去设置")
                                .show();
                    }
                }).start();
    }

    ///////////////////////////// 加载消息相关 ////////////////////////////////////////


    /**
     * 请求本地记录
     */
    private void loadHistoryMsgFromLocal() {
        // Starts the spinner and queries the local store for up to 20 messages in the old
        // direction, relative to getAnchor(). The result goes through loadHistoryCallback.
        mRefreshLayout.setRefreshing(true);
        mDirection = QueryDirectionEnum.QUERY_OLD;
        mRemote = false;
        NIMClient.getService(MsgService.class).queryMessageListEx(getAnchor(), mDirection, LOAD_MESSAGE_COUNT, true)
                .setCallback(loadHistoryCallback);
    }

    /**
     * 加载更多，去云上拿
     */
    private void loadHistoryMsgFromRemote() {
        // Same as the local load, but pulls from the cloud. mRemote is set true so the callback
        // shows "no more" on an empty result instead of falling back again.
        mRefreshLayout.setRefreshing(true);
        mDirection = QueryDirectionEnum.QUERY_OLD;
        mRemote = true;
        NIMClient.getService(MsgService.class)
                .pullMessageHistory(getAnchor(), LOAD_MESSAGE_COUNT, true).setCallback(loadHistoryCallback);
    }

    /**
     * With an empty list, the anchor is an empty message for this session built with time 0.
     * Otherwise it is item 0, the oldest shown message, which makes each refresh page further
     * back.
     */
    private IMMessage getAnchor() {
        if (mAdapter == null || mAdapter.getDataSize() == 0) {
            return MessageBuilder.createEmptyMessage(account, sessionType, 0);
        } else {
            return mAdapter.getData().get(0);
        }
    }

    private boolean mIsFirstLoadHistory = true;

    /**
     * The spinner stops whatever the outcome. Non-200 codes and exceptions are ignored. The first
     * result always goes straight to onMessageLoaded, even if empty, so opening an empty chat
     * never triggers a cloud pull. After that, an empty local page falls back once to the cloud,
     * and an empty cloud page reaches onMessageLoaded, which reports there is nothing more.
     */
    RequestCallback<List<IMMessage>> loadHistoryCallback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> result, Throwable exception) {
            // 查询结果
            mRefreshLayout.setRefreshing(false);
            //查询成功
            if (code == 200 && exception == null) {
                if (result == null) {
                    return;
                }
                if (mIsFirstLoadHistory) {
                    mIsFirstLoadHistory = false;
                    onMessageLoaded(result);
                    return;
                }
                // 本地没有查到消息
                if (result.size() == 0 && !mRemote) {
                    loadHistoryMsgFromRemote();
                    return;
                }
                onMessageLoaded(result);
            }
        }
    };

    private void onMessageLoaded(List<IMMessage> result) {
        // An empty batch returns before mFirstLoad is cleared, so the first-load de-duplication
        // and scroll still happen for the next non-empty batch.
        if (result.size() == 0) {
            if (mRemote) {
                showMessage("没有更多消息了");
            }
            return;
        }
        // 从云上拉取的消息，需要倒序放置
        if (mRemote) {
            // Cloud results are reversed so they enter at index 0 in the same order as local
            // results, keeping item 0 the oldest.
            Collections.reverse(result);
        }
        // On the first load the list may already hold messages that arrived or were sent while the
        // query ran. Any adapter item for which isTheSame matches a message in the batch is
        // removed, so the batch's copy replaces it rather than appearing twice. For example, with
        // 3 items already present and a batch of 20 containing 2 of them, the list ends with 21
        // items.
        if (mFirstLoad && mAdapter.getDataSize() > 0) {
            for (IMMessage msg : result) {
                for (IMMessage m : mAdapter.getData()) {
                    if (m.isTheSame(msg)) {
                        mAdapter.remove(m);
                        break;
                    }
                }
            }
        }
        mAdapter.addData(0, result);
        if (mFirstLoad) {
            scrollToBottom();
        }
        mFirstLoad = false;
    }

    /**
     * 滑动到底部
     */
    private void scrollToBottom() {
        // Scrolls to the last adapter position, where sent and received messages are appended.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    ////////////////////////////// 观察 //////////////////////////
    private Observer<IMMessage> mMsgStatusObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage message) {
            // Status events for all sessions arrive here, and only those for this peer and session
            // type are applied.
            if (isCurrentSessionMessage(message, account, sessionType)) {
                onMessageStatusChange(message);
            }
        }
    };

    // 观察消息收发状态的变化
    private void onMessageStatusChange(IMMessage message) {
        // The SDK event object may differ from the instance in the adapter, so status and
        // attachment status are copied onto the adapter's instance, found by uuid, before
        // redrawing.
        int index = getItemIndex(message.getUuid());
        if (index >= 0 && index < mAdapter.getData().size()) {
            IMMessage curMsg = mAdapter.getData().get(index);
            curMsg.setStatus(message.getStatus());
            curMsg.setAttachStatus(message.getAttachStatus());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first item with an equal uuid, or -1 if none matches.
     * TextUtils.equals also treats two null uuids as equal.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            IMMessage message = mAdapter.getData().get(i);
            if (TextUtils.equals(message.getUuid(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Messages with a null session id never match, which avoids a null dereference in equals.
     */
    public boolean isCurrentSessionMessage (IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        return (message.getSessionType() == sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(sessionId));
    }

    /**
     * 收消息
     */
    private Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    // A batch can mix sessions, and only this conversation's messages are appended
                    // to the end of the list. No scroll is done here.
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    for (IMMessage message : messages) {
                        if (isMyMessage(message)) {
                            mAdapter.addData(message);
                        }
                    }
                }
            };

    /**
     * Same test as isCurrentSessionMessage, using the fields account and sessionType.
     */
    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(account);
    }

    /**
     * 附件传输进度监听
     */
    Observer<AttachmentProgress> mAttachmentProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            onAttachmentProgressChange(progress);
        }
    };

    /**
     * Turns transferred/total into a percentage for the adapter, for example 512 of 2048 bytes
     * gives 0.25 and stores 25.0. The division is in float, so a total of 0 gives NaN or infinity
     * rather than an exception.
     */
    private void onAttachmentProgressChange(AttachmentProgress progress) {
        int index = getItemIndex(progress.getUuid());
        if (index >= 0 && index < mAdapter.getData().size()) {
            IMMessage item = mAdapter.getData().get(index);
            float value = (float) progress.getTransferred() / (float) progress.getTotal();
            mAdapter.putProgress(item, value * 100.0f);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 注册/注销观察者
    private void registerObservers(boolean register) {
        // The same three observers are registered or removed together. init passes true and
        // onDestroy passes false, so the calls must stay paired.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(mMsgStatusObserver, register);
        service.observeAttachmentProgress(mAttachmentProgressObserver, register);
    }
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 发送文字消息
     */
    private void sendTextMessage() {
        // 不允许空消息
        if (mEtMessage.length() == 0) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, sessionType, mEtMessage.getText().toString());
        sendMessage(message);
        // The field is cleared only after the message is built, and the button check then swaps
        // the send button back to the more button.
        mEtMessage.setText("");
        checkSendButtonEnable();
    }

    private void checkSendButtonEnable() {
        if (!TextUtils.isEmpty(mEtMessage.getText().toString()) && mEtMessage.hasFocus()) {
            mIvMore.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            mTvSend.setVisibility(View.GONE);
            mIvMore.setVisibility(View.VISIBLE);
        }
    }

    private void showMoreLayout() {
        // The keyboard is hidden first and the panel shown 200 ms later, so the panel appears
        // after the keyboard closes. The keyboard's pop listener hides the panel again if the
        // keyboard reopens.
        hideKeyBroad();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMoreLayout.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    private void hideMoreLayout() {
        mMoreLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_swap:
                // Toggles between the hold-to-talk button and the text input. Exactly one of the
                // two is visible after each click.
                if (mTvRecord.getVisibility() == View.VISIBLE) {
                    // 显示输入框
                    mTvRecord.setVisibility(View.GONE);
                    mInputLayout.setVisibility(View.VISIBLE);
                } else {
                    // 显示录音键
                    mTvRecord.setVisibility(View.VISIBLE);
                    mInputLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_more:
                if (mMoreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreLayout();
                } else {
                    showMoreLayout();
                }
                break;
            case R.id.tv_send:
                sendTextMessage();
                break;
            case R.id.stv_select_photo:
                pickPhoto(0, 9);
                break;
            case R.id.stv_select_video:
                pickVideo(1, 1);
                break;
            case R.id.stv_location:
                // Request code 0 is the code onActivityResult checks before reading a location
                // result.
                nextActivityForResult(SearchPoiActivity.class, 0);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location result carries a LatLng under "location" and a text address under "address".
        // They are sent as one location message to this session.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            LatLng latLng = data.getParcelableExtra("location");
            String location = data.getStringExtra("address");
            IMMessage message = MessageBuilder.createLocationMessage(account, sessionType, latLng.latitude, latLng.longitude, location);
            sendMessage(message);
        }
    }





//*************** 图片和视频 **************************************************
    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> result) {
        // Each returned path becomes its own image message, named after the file. A null or empty
        // result shows a send-failed toast.
        super.onPhotoResult(requestCode, result);
        hideMoreLayout();
        if (result == null || result.size() == 0) {
            showMessage("发送失败");
            return;
        }
        for (String path : result) {
            File file = new File(path);
            IMMessage message = MessageBuilder.createImageMessage(account, sessionType, file, file.getName());
            sendMessage(message);
        }
    }

    @Override
    public void onVideoResult(int requestCode, List<LocalMedia> localMedias) {
        super.onVideoResult(requestCode, localMedias);

        hideMoreLayout();
        if (localMedias == null || localMedias.size() == 0) {
            showMessage("发送失败");
            return;
        }
        // Only the first selected item is used. The size check runs before the extension check, so
        // an oversized file of any type gets the size message.
        LocalMedia media = localMedias.get(0);
        String path = media.getPath();
        File file = new File(path);
        if (file.length() > MAX_LOCAL_VIDEO_FILE_SIZE) {
            showMessage("视频文件过大，系统限制为" + (MAX_LOCAL_VIDEO_FILE_SIZE /(1024 * 1024)) + "MB");
            return;
        }
        if (!isVideo(path)) {
            showMessage("请选择3GP MP4格式的视频文件");
            return;
        }
        // Duration and dimensions are read through a MediaPlayer that is released right away. If
        // no player could be created, all three stay 0. The MD5 of the file is passed to the
        // message builder along with them.
        MediaPlayer mediaPlayer = getVideoMediaPlayer(file);
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        IMMessage message = MessageBuilder.createVideoMessage(account, sessionType, file, duration, width, height, MD5.getStreamMD5(path));
        sendMessage(message);
    }

    /**
     * MediaPlayer.create returns null when it cannot open the file, and any exception is logged.
     * Both cases reach the caller as null, which onVideoResult handles.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
        MediaPlayer mediaPlayer = null;
        try {
            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            mediaPlayer = MediaPlayer.create(mContext, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * Case-insensitive suffix test, so "clip.MP4" passes and "clip.mov" fails.
     */
    private boolean isVideo(String path) {
        return path.toLowerCase().endsWith(".3gp") || path.toLowerCase().endsWith(".mp4");
    }

    /////////////////////////////////////////////////////////

    ////////////////////////////// 语音消息 ///////////////////////////////

    private void onStartAudioRecord() {
        // Keeps the screen awake while recording. cancelled is reset so the first MOVE after a new
        // press compares against "not cancelled".
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord();
        cancelled = false;
    }

    /**
     * The parameter shadows the field. setFlags(0, mask) clears only FLAG_KEEP_SCREEN_ON. started
     * is reset, so later MOVE events are ignored until the recorder reports a new start.
     */
    private void onEndAudioRecord(boolean cancelled) {
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopAudioRecordAnim();
        audioMessageHelper.completeRecord(cancelled);
        started = false;
        mTvRecord.setText("按住说话");
        mTvRecord.setSolid(UiUtils.getColor(mContext, R.color.white));
        mTvRecord.setStrokeColor(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
    }


    @Override
    public void onRecordReady() {
        Log.i(TAG, "onRecordReady: ");
    }

    private void cancelAudioRecord(boolean cancelled) {
        // reject cancel operation when it is not recording.
        if (!started) {
            return;
        }

        // Redraws the tip only when the cancel state actually changes, not on every MOVE.
        if (this.cancelled == cancelled) {
            return;
        }

        this.cancelled = cancelled;

        updateTimerTip(cancelled);
    }

    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            mTvRecordingTip.setText("松开手指，取消发送");
            mTvRecordingTip.setSolid(0xFFD54B5C);
        } else {
            mTvRecordingTip.setText("手指上滑，取消发送");
            mTvRecordingTip.setSolid(UiUtils.getColor(mContext, R.color.transparent));
        }
    }



    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        Log.i(TAG, "onRecordStart: ");
        // started is set even if the finger has already lifted, but the pressed-button look and
        // the tip appear only while touched is still true.
        started = true;
        if (!touched) {
            return;
        }
        mTvRecord.setText("松开结束");
        mTvRecord.setStrokeColor(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
        mTvRecord.setSolid(UiUtils.getColor(mContext, R.color.gray_eeeeee));
        updateTimerTip(false);
        playAudioRecordAnim();
    }

    private void playAudioRecordAnim() {
        mRecordingTipLayout.setVisibility(View.VISIBLE);
    }

    private void stopAudioRecordAnim() {
        mRecordingTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        Log.i(TAG, "onRecordSuccess: ");
        // 发语音

        IMMessage message = MessageBuilder.createAudioMessage(account, sessionType, audioFile, audioLength);
        sendMessage(message);
    }

    private boolean isCancelled(View view, MotionEvent event) {
        // A release counts as cancel when the finger is left or right of the button, or more than
        // 40 px above its top edge. Moving below the button does not cancel. For example, with the
        // button's top at y=1500, a release at rawY 1455 cancels, while one at 1470 sends.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    @Override
    public void onRecordFail() {
        Log.i(TAG, "onRecordFail: ");
        // Only reports a failure after recording had started, so errors before onRecordStart show
        // no toast.
        if (started) {
            showMessage("录音失败");
        }
    }

    @Override
    public void onRecordCancel() {
        Log.i(TAG, "onRecordCancel: ");
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        Log.i(TAG, "onRecordReachedMaxTime: ");
        // The tip is hidden and the user is asked whether to send. "发送" ends the recording without
        // cancelling, passing the reported maxTime. "取消" only closes the dialog.
        stopAudioRecordAnim();
        new android.support.v7.app.AlertDialog.Builder(mContext).setMessage("录音达到最大时间，是否发送？")
                .setNegativeButton("取消", null).setPositiveButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                audioMessageHelper.handleEndRecord(true, maxTime);
            }
        }).show();
    }

    private void initAudioRecord() {
        // Built once with AAC format and 120 as the limit argument, and reused for later
        // recordings, with this activity receiving all callbacks.
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(mContext, RecordType.AAC, 120, this);
        }

    }


















    /**
     * 发送消息
     */
    private void sendMessage(IMMessage message) {
        // The message is added to the list right after it is handed to the SDK. Later status and
        // progress events update this same item, matched by uuid.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        mAdapter.addData(message);
        scrollToBottom();
    }

    /**
     * 有新登录
     * @param imLoginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLogin(IMLoginEvent imLoginEvent) {
        getAccount();
    }
}
