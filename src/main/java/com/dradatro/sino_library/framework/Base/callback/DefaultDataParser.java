package com.dradatro.sino_library.framework.Base.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the server's answers into ResultObjects (see ResultObject for their shape).
 */
public class DefaultDataParser {

    private static final DefaultDataParser instance = new DefaultDataParser();

    public static DefaultDataParser getInstance() {
        return instance;
    }

    /** A text that is not a JSON object gives a failed result with no message. */
    public ResultObject parseData(String result) {
        JSONObject dataMap = null;
        try {
            Object json = result == null ? null : JSON.parse(result);
            if (json instanceof JSONObject) {
                dataMap = (JSONObject) json;
            }
        } catch (RuntimeException e) {
            // not JSON: a failed result
        }
        return new ResultObject(result, dataMap);
    }
}
