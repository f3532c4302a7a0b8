package com.lantavan.calldragon.ui.live.NEVideoPlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lantavan.calldragon.event.LiveEvent;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * The picture of a live, preview or playback stream. It plays the path given to setVideoPath through an
 * NEMediaPlayer, shows the buffering indicator until the stream is prepared, and shows its controller over the video
 * area on a touch. It keeps the video's aspect ratio inside the space it is given; in landscape the video area
 * fills the screen. It tells the screens how the stream goes by LiveEvents: 0 prepared, 1 played to its end, 2 a live
 * stream ended.
 */
public class NEVideoView extends View {

    private NEMediaPlayer mPlayer;
    private NEMediaController mMediaController;
    private View mBufferingIndicator;
    private ViewGroup mVideoArea;
    private int mAreaWidth;
    private int mAreaHeight;
    private String mPath;
    private String mMediaType;
    private int mBufferStrategy;
    private boolean mHardwareDecoder;
    private boolean mPauseInBackground;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mManualPaused;
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;
    private NELivePlayer.OnInfoListener mOnInfoListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnCompletionListener mOnCompletionListener;

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        mHardwareDecoder = hardwareDecoder;
    }

    /**
     * One of LiveDetailActivity's TYPE_ values.
     */
    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        mPauseInBackground = pauseInBackground;
    }

    public void setMediaController(NEMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
    }

    /**
     * Opens the stream. videoArea is the view the video sits in: the controller is shown over it, and it is the
     * part of the screen that grows to full screen in landscape.
     */
    public void setVideoPath(String path, View videoArea) {
        mPath = path;
        mVideoArea = (ViewGroup) videoArea;
        mAreaWidth = mVideoArea.getLayoutParams().width;
        mAreaHeight = mVideoArea.getLayoutParams().height;
        mMediaController.setAnchorView(mVideoArea);
        openVideo();
    }

    /**
     * -1 when the size is not known: the view then takes the space it is given.
     */
    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
        requestLayout();
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
        requestLayout();
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnInfoListener(listener);
        }
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnErrorListener(listener);
        }
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    private void openVideo() {
        releasePlayer();
        mPlayer = new NEMediaPlayer();
        mPlayer.setBufferStrategy(mBufferStrategy);
        mPlayer.setHardwareDecoder(mHardwareDecoder);
        mPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer player) {
                mPrepared = true;
                mBufferingIndicator.setVisibility(GONE);
                EventBus.getDefault().post(new LiveEvent(0));
                if (mStartWhenPrepared) {
                    mStartWhenPrepared = false;
                    mPlayer.start();
                }
            }
        });
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer player) {
                EventBus.getDefault().post(new LiveEvent(isLive() ? 2 : 1));
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(player);
                }
            }
        });
        mPlayer.setDataSource(mPath);
        mPlayer.prepareAsync();
        mBufferingIndicator.setVisibility(VISIBLE);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Plays once the stream is prepared. A live stream that was paused is opened again.
     */
    public void start() {
        mManualPaused = false;
        if (mPlayer == null && mPath != null) {
            openVideo();
        }
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    /**
     * A live stream cannot go on from where it stopped, so it is dropped; start opens it again at its present.
     */
    public void pause() {
        mStartWhenPrepared = false;
        if (isLive()) {
            releasePlayer();
        } else if (isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * A live stream: the program's type or the older screens' "livestream".
     */
    private boolean isLive() {
        return TextUtils.equals(mMediaType, LiveDetailActivity.TYPE_LIVE) || TextUtils.equals(mMediaType, "livestream");
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Whether the user paused the video with the controller.
     */
    public boolean isPaused() {
        return mManualPaused;
    }

    /**
     * Marks the video as paused by the user, or no longer, as isPaused tells.
     */
    public void manualPause(boolean paused) {
        mManualPaused = paused;
    }

    /**
     * Stops for good: start does not open the stream again, only a new setVideoPath.
     */
    public void release_resource() {
        releasePlayer();
        mPath = null;
        mStartWhenPrepared = false;
    }

    void togglePlay() {
        if (isPlaying()) {
            pause();
            mManualPaused = true;
        } else {
            start();
        }
    }

    /**
     * Plays the stream again from its start.
     */
    void replay() {
        openVideo();
        start();
    }

    long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoArea == null) {
            return;
        }
        ViewGroup.LayoutParams params = mVideoArea.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = mAreaWidth;
            params.height = mAreaHeight;
        }
        mVideoArea.setLayoutParams(params);
    }

    /**
     * For a screen that passes its configuration changes on to the video itself.
     */
    public void onConfigurationChanged(Configuration newConfig, boolean fromScreen) {
        onConfigurationChanged(newConfig);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && mPauseInBackground) {
            pause();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mPrepared) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }
}
