package com.lantavan.calldragon.http.callback;

import okhttp3.Response;

/**
 * Receives the whole answer as text, e.g. {"rsp":"succ","res":"","data":{...}}, whatever its rsp.
 */
public abstract class StringCallback extends BaseCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
