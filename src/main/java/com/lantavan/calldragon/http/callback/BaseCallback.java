/*
 * Base OkGo callback that prepares each request that uses it and sorts failures by kind. Before a
 * request runs, onBefore gives it a default tag, adds timestamp, nonce and sign parameters, and
 * saves a device-ID cookie for the request's host. After the request ends, onAfter shows a toast
 * when no network is connected. onError sends FailException to onFailed, which toasts the message,
 * and sends every other exception to onError2, which is empty here.
 */
package com.lantavan.calldragon.http.callback;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.SignUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

public abstract class BaseCallback<T> extends AbsCallback<T> {

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);

        // An untagged request is tagged with its URL, so it can be cancelled by that URL. A tag
        // set by the caller is kept.
        if (request.getTag() == null) {
            request.tag(request.getUrl());
        }

        // The sign is computed from the same timestamp and nonce that are sent, so all three come
        // from this one pair of values.
        String timestamp = TimeUtil.timeStamp();
        String nonce = SignUtils.randChar();
        request.params("timestamp", timestamp)
                .params("nonce", nonce)
                .params("sign", SignUtils.getSign(timestamp, nonce));
        // The cookie's domain is the host of the request URL, and the cookie goes into OkGo's
        // shared cookie store for that URL before the request is sent.
        HttpUrl httpUrl = HttpUrl.parse(request.getUrl());
        Cookie cookie = new Cookie.Builder().name("imeis").value(DeviceUtils.getUniqueID(UiUtils.getContext())).domain(httpUrl.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        cookieStore.saveCookie(httpUrl, cookie);
        List<Cookie> allCookie = cookieStore.getAllCookie();
        for (Cookie ck : allCookie) {
            Log.e("cookie", ck.name()+"@"+ck.domain());
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (!NetworkUtil.isNetworkConnected(UiUtils.getContext()))
            ToastUtil.show(UiUtils.getContext(), "无网络连接");
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // BaseJsonCallback throws FailException when the reply's rsp field is not "succ", which
        // separates rejected replies from other errors.
        if (e instanceof FailException) {
            onFailed(e.getMessage());
        } else {
            onError2(call, response, e);
        }
    }

    //请求失败提示处理
    public void onFailed(String errorMsg) {
        ToastUtil.show(UiUtils.getContext(), errorMsg);
    }

    //通讯网络错误处理
    public void onError2(Call call, Response response, Exception e) {

    }

    public static class FailException extends Exception {

        public FailException() {
            super();
        }

        public FailException(String detailMessage) {
            super(detailMessage);
        }

        public FailException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public FailException(Throwable throwable) {
            super(throwable);
        }
    }

}
