/*
 * Groups the strings a share action needs as public fields. toString prints every field in quotes,
 * and a null field shows as the word null.
 */
package com.lantavan.calldragon.model.entity;

import java.io.Serializable;

/**
 * 分享数据
 * <p>
 * 分享内容:标题,内容,地址,缩略图
 */
public class ShareEntity implements Serializable {

    public String title;
    public String shareUrl;
    public String imgUrl;
    public String content;
    public String videoUrl;

    @Override
    public String toString() {
        // Fields are joined in declaration order, and each value is wrapped in single quotes.
        return "ShareEntity{" +
                "title='" + title + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", content='" + content + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
