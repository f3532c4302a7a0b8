/*
 * Holds the id and url of one upload. Both are Strings, so the class can be serialized with Java
 * serialization as it is.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

/**
 * 上传图片、视频或商品后的结果
 */
public class UploadResponse implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
