// Stand-in for xUtils 2 (com.lidroid.xutils), not served: sends a request for real over OkHttp 3 and calls the
// callback on the main thread (onStart, then onLoading and onSuccess for a 2xx answer, else onFailure with the
// answer's body or the error's message).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, where xUtils 2's send returns an HttpHandler through which the request can
     * be cancelled.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        try {
            if (params != null) {
                builder.headers(params.headers());
                if (method != HttpRequest.HttpMethod.GET) {
                    body = params.body();
                }
            }
        } catch (IOException e) {
            fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            return;
        }
        builder.method(method.name(), body);
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code() + " " + response.message(), null), result);
                    return;
                }
                final ResponseInfo<String> info = new ResponseInfo<>(response.headers(), result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // onLoading is called once, after the whole body has been read, with the
                        // body's length in chars as both total and current; xUtils calls it
                        // repeatedly as bytes arrive.
                        callBack.onLoading(result.length(), result.length(), false);
                        callBack.onSuccess(info);
                    }
                });
            }
        });
    }

    private void fail(final RequestCallBack<String> callBack, final HttpException error, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, message);
            }
        });
    }
}
