package com.dradatro.sino_library.framework.Base.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;
import java.util.Map;

/**
 * One answer of the server, {"rsp":"succ"|"fail","res":message,"data":...}, as DefaultDataParser
 * reads it. An answer that is not such JSON is a failure with no message.
 */
public class ResultObject {

    private final String resultString;
    private final JSONObject dataMap;
    private ResponseInfo<String> responseInfo;
    private String sessionToken;
    private String url;

    ResultObject(String resultString, JSONObject dataMap) {
        this.resultString = resultString;
        this.dataMap = dataMap == null ? new JSONObject() : dataMap;
    }

    public boolean isSuccess() {
        return "succ".equals(dataMap.getString("rsp"));
    }

    /** 1 for a successful answer, else 0. */
    public int getStatus() {
        return isSuccess() ? 1 : 0;
    }

    public String getErrorMessage() {
        return dataMap.getString("res");
    }

    /** The answer as the server sent it. */
    public String getResultString() {
        return resultString;
    }

    /** The fields of the answer: "data" holds a String, Integer, Boolean, map or list as the JSON does. */
    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    /**
     * The object under the name as a bean of the class, or null when there is none. Beans are read from the text, as
     * a bean's inner (not static) classes can only be made while their outer bean is read.
     */
    public <T> T getBeanWithDataName(String name, Class<T> beanClass) {
        JSONObject bean = dataMap.getJSONObject(name);
        return bean == null ? null : JSON.parseObject(bean.toJSONString(), beanClass);
    }

    /** The list under the name as beans of the class, or null when there is none. */
    public <T> List<T> getListBean(String name, Class<T> beanClass) {
        JSONArray list = dataMap.getJSONArray(name);
        return list == null ? null : JSON.parseArray(list.toJSONString(), beanClass);
    }

    public void setResponseInfo(ResponseInfo<String> responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
