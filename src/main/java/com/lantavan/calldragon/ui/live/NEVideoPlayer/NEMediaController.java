/*
 * NEVideoView drives this controller: it calls setMediaPlayer, then setAnchorView, which adds the
 * controller full size over the video area. show and the play/pause button both call into the
 * player, so setMediaPlayer must come before either is used. show makes the bar visible, refreshes
 * the play/pause icon and the progress, and restarts a single fade-out timer. hide undoes the
 * visibility and cancels that timer. mShowing makes the shown and hidden listeners fire only when
 * the state actually changes.
 */
package com.lantavan.calldragon.ui.live.NEVideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lantavan.calldragon.R;

/**
 * The control bar of an NEVideoView, laid over the video area along its bottom: play/pause, the progress and the
 * full-screen button. Shown, it hides itself after a while. The full-screen button only reports to the
 * OnPlayerScaleListener; toggleFullScreen turns the screen.
 */
public class NEMediaController extends FrameLayout {

    /**
     * Milliseconds that a shown bar stays up without another show.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * This stays null until NEVideoView.setMediaController runs.
     */
    private NEVideoView mPlayer;
    private final View mBar;
    private final ImageView mPlayPause;
    private final ProgressBar mProgress;
    private final ImageView mScale;
    /**
     * Starts false, so the first show always makes the bar visible and notifies the listener.
     */
    private boolean mShowing;
    /**
     * Only the scale icon and the value the scale button reports depend on this. A tap does not
     * change it, so the listener must call setIsFullScreen.
     */
    private boolean mIsFullScreen;
    private OnShownListener mOnShownListener;
    private OnHiddenListener mOnHiddenListener;
    private OnPlayerScaleListener mOnPlayerScaleListener;

    /**
     * A single shared runnable lets show cancel the pending hide before posting a new one, so
     * repeated shows push the hide back instead of stacking timers.
     */
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public NEMediaController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_ne_media_controller, this);
        mBar = findViewById(R.id.layout_controller);
        mPlayPause = findViewById(R.id.img_play_pause);
        mProgress = findViewById(R.id.progress_bar);
        mScale = findViewById(R.id.img_scale);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.togglePlay();
                // Showing after the toggle redraws the icon from the new state and restarts the
                // timeout. Before the stream is prepared, start only defers playback, so the icon
                // still shows play.
                show();
            }
        });
        mScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPlayerScaleListener != null) {
                    // Reports the wanted state, the opposite of the current one. With no listener
                    // set, the button does nothing.
                    mOnPlayerScaleListener.onPlayerScale(!mIsFullScreen);
                }
            }
        });
    }

    void setMediaPlayer(NEVideoView player) {
        mPlayer = player;
    }

    void setAnchorView(ViewGroup anchor) {
        anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeout) {
        // Only the change from hidden to shown notifies. A show while already showing just
        // refreshes the bar and restarts the timer.
        if (!mShowing) {
            mShowing = true;
            mBar.setVisibility(VISIBLE);
            if (mOnShownListener != null) {
                mOnShownListener.onShown();
            }
        }
        mPlayPause.setImageResource(mPlayer.isPlaying() ? R.drawable.nemediacontroller_pause
                : R.drawable.nemediacontroller_play);
        // Before the stream is prepared, NEVideoView returns 0 for both the length and the
        // position, so the bar reads empty.
        mProgress.setMax((int) mPlayer.getDuration());
        mProgress.setProgress((int) mPlayer.getCurrentPosition());
        // Cancelling first keeps a single pending hide. For example, show at 0 ms and again at
        // 2000 ms hides at 5000 ms, not at 3000 ms.
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, timeout);
    }

    public void hide() {
        if (mShowing) {
            mShowing = false;
            mBar.setVisibility(GONE);
            // A hide from a touch leaves no old fade-out pending.
            removeCallbacks(mFadeOut);
            if (mOnHiddenListener != null) {
                mOnHiddenListener.onHidden();
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Live streams have no length to show.
     */
    public void showProgress(boolean show) {
        mProgress.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        // Only the icon follows the state; the screen's orientation is changed by
        // toggleFullScreen.
        mScale.setImageResource(isFullScreen ? R.drawable.nemediacontroller_scale_exit
                : R.drawable.nemediacontroller_scale);
    }

    public boolean isIsFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Full screen is landscape.
     */
    public void toggleFullScreen(boolean isFullScreen) {
        ((Activity) getContext()).setRequestedOrientation(isFullScreen
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void rePlayer() {
        // NEVideoView.replay reopens the stream and starts it from its beginning.
        mPlayer.replay();
    }

    public void setOnShownListener(OnShownListener listener) {
        mOnShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mOnHiddenListener = listener;
    }

    public void setOnPlayerScaleListener(OnPlayerScaleListener listener) {
        mOnPlayerScaleListener = listener;
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnPlayerScaleListener {
        void onPlayerScale(boolean isFullScreen);
    }
}
