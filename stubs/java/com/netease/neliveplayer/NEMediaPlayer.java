// Stand-in for the NetEase live player's NEMediaPlayer (see NELivePlayer): it plays nothing, so it has no log, no
// buffer and no decoder, and a stream is 0 ms long. It reports to its listeners on the main thread as a player of
// such a stream does: prepared (an error for an empty source), then on start the first frame and the end.
package com.netease.neliveplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NEMediaPlayer extends NELivePlayer {

    private static final int NELP_FIRST_VIDEO_RENDERED = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private boolean mPlaying;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(NEMediaPlayer.this, NELP_FIRST_VIDEO_RENDERED, 0);
            }
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(NEMediaPlayer.this);
            }
        }
    };

    public void setLogLevel(int level) {
    }

    public void setBufferStrategy(int strategy) {
    }

    public void setHardwareDecoder(boolean hardware) {
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPath)) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(NEMediaPlayer.this, -1, 0);
                    }
                } else if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(NEMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (!mPlaying) {
            mPlaying = true;
            mHandler.post(mPlay);
        }
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mPlay);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    // Nothing is reported after this.
    public void release() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
