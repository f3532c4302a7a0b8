package com.lantavan.calldragon.http.callback;

/**
 * Receives data as text.
 */
public abstract class StringCallback extends BaseJsonCallback<String> {

    @Override
    public String convertData(String data) throws Exception {
        return data;
    }
}
