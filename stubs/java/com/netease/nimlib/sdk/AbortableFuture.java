// Stand-in for the NetEase IM SDK's AbortableFuture (see NIMClient): the outcome of a request that the in-memory
// IM has already carried out, handed to the callback on the main thread (code 200: success, else failure).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class AbortableFuture<T> {

    private final int code;
    private final T result;

    public AbortableFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(final RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
