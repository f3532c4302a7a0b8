/*
 * Holds one list row: eight string fields, two boolean flags and an int like_count, each read and
 * written through plain accessors with no checks.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the stream identifier is computed from the class
 * layout and changes when fields or methods change.
 */
public class IndexArticleListBean implements Serializable {

    private String ad_id;
    private String ad_name;
    private String ad_url;
    /**
     * Kept as a plain string, with no parsing or format check here.
     */
    private String stime;
    private String ad_href;
    private String ad_type;
    private String jump_id;
    private String jump_type;
    /**
     * The two flags are read through is_new() and is_like() rather than getIs_new or isIs_new, so
     * JavaBeans introspection pairing them with setIs_new and setIs_like may see those properties
     * as write-only.
     */
    private boolean is_new;
    private boolean is_like;
    /**
     * Primitive int, so it reads 0 until set, the same as a real zero count.
     */
    private int like_count;

    public boolean is_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean is_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setAd_href(String ad_href) {
        this.ad_href = ad_href;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getStime() {
        return stime;
    }

    public String getAd_href() {
        return ad_href;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getJump_id() {
        return jump_id;
    }

    public String getJump_type() {
        return jump_type;
    }

    public int getLike_count() {
        return like_count;
    }
}
