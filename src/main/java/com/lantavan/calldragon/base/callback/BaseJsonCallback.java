/*
 * Parses each response as a JSON envelope with rsp, res and data fields. A non-"succ" rsp throws
 * FailException, and a usable data string is normalised and handed to the subclass's convertData.
 * Empty, "[]" or "{}" data yields a null result.
 */
package com.lantavan.calldragon.base.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;

import okhttp3.Response;

public abstract class BaseJsonCallback<T> extends BaseCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // The body can be read only once, so this string is used for both logging and parsing.
        String responseString = response.body().string();
        KLog.json(responseString);
        JSONObject jsonObject = JSONObject.parseObject(responseString);
        String rsp = jsonObject.getString("rsp");
        String res = jsonObject.getString("res");
        String data = jsonObject.getString("data");
        if (!TextUtils.equals(rsp, "succ")) {
            // The error text prefers data and falls back to res when data is empty.
            String errMsg = TextUtils.isEmpty(data) ? res : data;
            throw new FailException(errMsg);
        }

        T t = null;
        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "[]") && !TextUtils.equals(data, "{}")) {
            // empty objects, arrays and strings in field values become null
            String regex = "\":(?:\\{\\}|\\[\\]|\"\")(?=\\s*[,}])";
            // Example: {"a":{},"b":"x"} becomes {"a":null,"b":"x"}; no space is allowed between
            // the colon and the empty value.
            data = data.replaceAll(regex, "\":null");
            t = convertData(data);
        }
        return t;
    }

    public abstract T convertData(String data);
}
