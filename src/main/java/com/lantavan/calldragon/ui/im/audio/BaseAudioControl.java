package com.lantavan.calldragon.ui.im.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one clip at a time through a MediaPlayer, on the earpiece or the speaker, and tells its listener when the
 * clip starts, how far it has got, and when it ends. A clip that cannot be read is not played and not reported.
 */
public abstract class BaseAudioControl<T> {

    private static final long PROGRESS_INTERVAL = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mStreamType = AudioManager.STREAM_VOICE_CALL;
    private MediaPlayer mPlayer;
    private Playable mPlaying;
    private AudioControlListener mListener;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mListener.updatePlayingProgress(mPlaying, mPlayer.getCurrentPosition());
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected abstract Playable toPlayable(T t);

    /**
     * Called after a clip has played to its end and the listener has been told.
     */
    protected abstract void onCompleted(AudioControlListener listener);

    /**
     * Takes effect from the next clip.
     */
    public void setEarPhoneModeEnable(boolean earPhoneMode) {
        mStreamType = earPhoneMode ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    public void startPlayAudioDelay(long delayMillis, T t, final AudioControlListener listener) {
        final Playable playable = toPlayable(t);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(playable, listener);
            }
        }, delayMillis);
    }

    /**
     * Ends the clip playing, telling its listener, and drops one about to start.
     */
    public void stopAudio() {
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mListener.onEndPlay(mPlaying);
        }
    }

    private void play(Playable playable, AudioControlListener listener) {
        stopAudio();
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(mStreamType);
        try {
            player.setDataSource(playable.getPath());
            player.prepare();
        } catch (IOException e) {
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AudioControlListener listener = mListener;
                stopAudio();
                onCompleted(listener);
            }
        });
        mPlayer = player;
        mPlaying = playable;
        mListener = listener;
        player.start();
        listener.onAudioControllerReady(playable);
        mHandler.post(mProgress);
    }

    public interface AudioControlListener {

        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);
    }
}
