/*
 * Holds one recommendation message as nine text fields plus an image list. Every getter returns
 * the stored value and every setter replaces it, with no checks.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 推荐消息
 */
public class RecommendMessage {
    /**
     * id and message_id are separate fields; nothing here links or compares them.
     */
    private String id;
    private String message_id;
    private String mold;
    private String status;
    private String recommend_title;
    private String recommend_user;
    private String content;
    /**
     * Stored by reference, so changes made through the returned list show up in this message.
     */
    private List<String> image;
    /**
     * Text, not a date type, so ordering messages by it depends on how the caller parses it.
     */
    private String push_time;
    /**
     * A String rather than a boolean, so a read check must compare its text; it is null until set.
     */
    private String has_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getRecommend_user() {
        return recommend_user;
    }

    public void setRecommend_user(String recommend_user) {
        this.recommend_user = recommend_user;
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

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getHas_read() {
        return has_read;
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }
}
