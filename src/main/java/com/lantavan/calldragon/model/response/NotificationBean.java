/*
 * Notification record that combines plain string fields with two nested lists. The string fields
 * hold ids, type, action, text, author details, and the read and delete values. content holds
 * CommentReply entries, and forward_list holds ForwardData entries. Every value is stored as
 * received and returned unchanged, except getAuthor_name, which turns a null author_name into an
 * empty string. The static nested ForwardData class holds the uid, content and name strings for
 * each forward_list entry.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class NotificationBean {
    /**
     * All scalar fields are strings, including has_read, is_delete and create_time, so callers
     * compare or parse them as text.
     */
    private String id;
    private String from_uid;
    private String type;
    private String action;
    private String data;//内容
    private String create_time;
    /**
     * Nothing here maps this to a boolean; callers compare the stored string.
     */
    private String has_read;
    private String name;
    private String logo;
    private String level;
    private String auth_level;
    private String prompt;
    private String image_url;
    private String title;//cmt内容

    private String my_name;
    private String author_name;
    private String icon;

    private String author_type;
    private String is_delete;
    private String author_data;

    /**
     * content_list is raw text held apart from the typed content list below. Setting one leaves
     * the other untouched, so the two can disagree.
     */
    private String content_list;
    private String content_type;
    /**
     * Both lists are returned as the stored reference, so changes made through a getter's result
     * affect this object.
     */
    private List<CommentReply> content;
    private List<ForwardData> forward_list;

    public String getAuthor_data() {
        return author_data;
    }

    public void setAuthor_data(String author_data) {
        this.author_data = author_data;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(String author_type) {
        this.author_type = author_type;
    }

    public List<CommentReply> getContent() {
        return content;
    }

    public void setContent(List<CommentReply> content) {
        this.content = content;
    }

    public List<ForwardData> getForward_list() {
        return forward_list;
    }

    public void setForward_list(List<ForwardData> forward_list) {
        this.forward_list = forward_list;
    }

    /**
     * Static nested class, so it can be created without a NotificationBean instance; each of its
     * fields is a plain string with a getter and setter.
     */
    public static class ForwardData{
        private String uid;
        private String content;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_list() {
        return content_list;
    }

    public void setContent_list(String content_list) {
        this.content_list = content_list;
    }

    /**
     * The setters and getters below are grouped apart from their fields but map one to one, with
     * no conversion.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMy_name(String my_name) {
        this.my_name = my_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHas_read() {
        return has_read;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLevel() {
        return level;
    }

    public String getAuth_level() {
        return auth_level;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getMy_name() {
        return my_name;
    }

    public String getAuthor_name() {
        // The only accessor with a default: null becomes "", so callers can concatenate or take
        // the length without a null check. Other getters, such as getName, can still return null.
        return  author_name == null ? "" : author_name;
    }

    public String getIcon() {
        return icon;
    }
}
