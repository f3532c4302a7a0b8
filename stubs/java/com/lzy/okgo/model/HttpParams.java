// Stand-in for OkGo's HttpParams (see com.lzy.okgo.OkGo): text values and files by key.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean replace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    /**
     * Files are kept bare, with no content type, whereas OkGo wraps each file with a content type
     * guessed from its name.
     */
    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }

    public void put(HttpParams params) {
        if (params == null) return;
        for (String key : params.urlParamsMap.keySet()) {
            for (String value : params.urlParamsMap.get(key)) put(key, value, false);
        }
        for (String key : params.fileParamsMap.keySet()) {
            for (File file : params.fileParamsMap.get(key)) put(key, file);
        }
    }
}
