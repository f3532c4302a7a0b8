package com.lantavan.calldragon.utils;

import java.util.List;

/**
 * The older name of JsonConvertUtil's array parsing, kept for its callers.
 */
public class JsonConvert {

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JsonConvertUtil.parseArray(json, clazz);
    }
}
