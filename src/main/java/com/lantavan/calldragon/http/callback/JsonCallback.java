package com.lantavan.calldragon.http.callback;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses data into the type that the subclass names, e.g. new JsonCallback&lt;UserData&gt;() {}.
 * A String type receives the data text as it is.
 */
public abstract class JsonCallback<T> extends BaseJsonCallback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convertData(String data) throws Exception {
        if (data == null) {
            return null;
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) data;
        }
        return JSON.parseObject(data, type);
    }
}
