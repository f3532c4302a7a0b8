/*
 * Carries one recommended item as mold, content and a list of image strings, all plain data with
 * no logic.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 首页推荐文章列表中的一条
 */
public class RecommendListBean {
    private String mold;
    private String content;
    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy.
     */
    private List<String> image;

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }
}
