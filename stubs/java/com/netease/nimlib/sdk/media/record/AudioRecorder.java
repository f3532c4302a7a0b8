// Stand-in for the NetEase IM SDK's AudioRecorder (com.netease.nimlib.sdk.media.record), a device that is not
// rebuilt: there is no microphone here, so a recording fails at once (reported to the callback on the main
// thread) and there is never a recording to end.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudioRecorder {

    private final IAudioRecordCallback callback;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordFail();
            }
        });
    }

    public void completeRecord(boolean cancel) {
    }

    public void handleEndRecord(boolean isSuccess, int duration) {
    }
}
