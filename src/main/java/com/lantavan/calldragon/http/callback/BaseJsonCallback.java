/*
 * Turns a response body into T. It cuts any text before the first '{' or '[', parses the JSON,
 * checks the rsp field, and passes the normalized data field to convertData. A failing rsp becomes
 * a FailException.
 */
package com.lantavan.calldragon.http.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;

import okhttp3.Response;

/**
 * 网络底层处理
 */

public abstract class BaseJsonCallback<T> extends BaseCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        String resp = response.body().string();
        int length = resp.length();
        for (int i = 0; i < length; i++) {
            // For example, the body abc{"rsp":"succ"} is cut to {"rsp":"succ"}. A body with
            // neither character is kept whole.
            if (resp.charAt(i) == '{' || resp.charAt(i) == '[') {
                resp = resp.substring(i);
                break;
            }
        }
        KLog.json(resp);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(resp);
        } catch (Exception e) {
            // If parsing fails, every '$' is removed and parsing is tried once more. A second
            // failure propagates out of the conversion.
            resp = resp.replaceAll("\\$", "");
            jsonObject = JSONObject.parseObject(resp);
        }
        String rsp = jsonObject.getString("rsp");
        String res = jsonObject.getString("res");
        String data = jsonObject.getString("data");
        if (!TextUtils.equals(rsp, "succ")) {
            // The error text is data when data is non-empty, otherwise res.
            String errorMsg = TextUtils.isEmpty(data) ? res : data;
            throw new FailException(errorMsg);
        }
        // 返回空 -> null
        if (TextUtils.isEmpty(data)) {
            return convertData(null);
        }
        if (TextUtils.isEmpty(data) || TextUtils.equals(data, "[]") || TextUtils.equals(data,
                "{}")) {
            return convertData(null);
        }
        // 空对象、空数组、空字符串的值替换为 null
        data = data.replaceAll("\":\\{\\s*\\},|\":\\[\\s*\\],|\":\"\\s*\",", "\":null,")
                .replaceAll("\":\\{\\s*\\}\\}|\":\\[\\s*\\]\\}|\":\"\\s*\"\\}", "\":null}")
                .replaceAll("\":\\{\\s*\\}\\]|\":\\[\\s*\\]\\]|\":\"\\s*\"\\]", "\":null]");

        // For example, data {"a":[],"b":" ","c":{}} becomes {"a":null,"b":null,"c":null}. Data
        // that is missing, "[]" or "{}" has already returned convertData(null).
        return convertData(data);
    }

    public abstract T convertData(String data) throws Exception;
}
