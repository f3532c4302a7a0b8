// Stand-in for OkGo's BaseRequest (see com.lzy.okgo.OkGo): collects url, tag, params and headers,
// sends the call over OkHttp and hands the outcome to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        headers.put(okGo.getCommonHeaders());
        params.put(okGo.getCommonParams());
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> values, boolean... isReplace) {
        // As OkGo's HttpParams, no map adds nothing
        if (values == null) {
            return (R) this;
        }
        for (Map.Entry<String, String> value : values.entrySet()) {
            params(value.getKey(), value.getValue(), isReplace);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** The OkHttp request for the collected values; the callback may report upload progress. */
    protected abstract Request.Builder generateRequest(AbsCallback<?> callback);

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = generateRequest(callback).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // Every IOException is retried here up to the retry count, whereas OkGo 2.x
                // retries only a SocketTimeoutException.
                if (retries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Any code outside 200 to 299 is an error here, whereas OkGo 2.x reports only 404
                // and codes of 500 and up as errors and converts the rest.
                if (!response.isSuccessful()) {
                    deliverError(callback, call, response, new IllegalStateException("服务器数据异常 " + response.code()));
                    return;
                }
                try {
                    final T t = callback.convertSuccess(response);
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t, call, response);
                            callback.onAfter(t, null);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    protected static boolean hasFiles(HttpParams params) {
        for (List<File> files : params.fileParamsMap.values()) {
            if (!files.isEmpty()) return true;
        }
        return false;
    }
}
