/*
 * Base OkGo callback that adds a timestamp, a random nonce and a signature built from them to
 * every outgoing request, then routes failures. A FailException goes to onFailed, which toasts its
 * message, and any other error goes to onError2, which is empty here for subclasses to override.
 */
package com.lantavan.calldragon.base.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.app.SampleApplicationLike;
import com.lantavan.calldragon.utils.SignUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseCallback<T> extends AbsCallback<T> {


    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // A tag the caller already set is kept; otherwise the request URL becomes its tag.
        if (request.getTag() == null) {
            request.tag(request.getUrl());
        }
        // every request carries a timestamp, a random nonce and a signature over both
        String timestamp = TimeUtil.timeStamp();
        String nonce = SignUtils.randChar();
        // The same timestamp and nonce values are passed to getSign, so the signature matches the
        // parameters actually sent.
        request.params("timestamp", timestamp)
                .params("nonce", nonce)
                .params("sign", SignUtils.getSign(timestamp, nonce));

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // A FailException is an expected failure that carries a user-facing message, not a
        // transport error.
        if (e instanceof FailException) {
            onFailed(e.getMessage());
        } else {
            onError2(call, response, e);
        }

    }


    public void onFailed(String message) {
        ToastUtil.show(SampleApplicationLike.getInstance().getApplication(), message);
    }

    public void onError2(Call call, Response response, Exception e) {

    }

    /**
     * Thrown by BaseJsonCallback when the server answers with rsp other than "succ"; its message
     * is what onFailed shows.
     */
    public static class FailException extends Exception {

        public FailException() {
        }

        public FailException(String s) {
            super(s);
        }

        public FailException(String s, Throwable throwable) {
            super(s, throwable);
        }

        public FailException(Throwable throwable) {
            super(throwable);
        }
    }

}
