/*
 * Holds six strings: goods_name plus five of the ad and jump fields found in AdFocusBean, without
 * ad_id. The plain getters and setters neither check nor change the values.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the stream identifier follows the class layout and
 * changes when members are added or removed; all fields start null.
 */
public class PushBean implements Serializable {

    private String goods_name;
    private String ad_name;
    private String ad_href;
    private String jump_id;
    private String ad_url;
    private String jump_type;

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getJump_id() {
        return jump_id;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public String getAd_href() {
        return ad_href;
    }

    public void setAd_href(String ad_href) {
        this.ad_href = ad_href;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
