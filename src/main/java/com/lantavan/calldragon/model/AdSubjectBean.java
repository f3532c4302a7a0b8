/*
 * Carries the same six string fields as AdFocusBean but in a separate type, so one cannot be
 * passed where the other is expected. Setters store values unchanged and getters return them, and
 * unset fields read as null.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the stream identifier is computed from the class
 * layout and shifts when members change.
 */
public class AdSubjectBean implements Serializable {

    private String ad_id;
    private String ad_name;
    private String ad_url;
    private String ad_href;
    private String jump_type;
    private String jump_id;


    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setAd_href(String ad_href) {
        this.ad_href = ad_href;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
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

    public String getAd_href() {
        return ad_href;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getJump_id() {
        return jump_id;
    }

}
