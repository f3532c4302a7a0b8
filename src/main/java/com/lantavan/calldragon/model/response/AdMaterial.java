/*
 * Serializable holder for one advertising material record. Every value, including the ids, the
 * counts and the status fields, is kept as a String behind plain getters and setters. No method
 * parses or checks a value. A numeric-looking field such as material_sort or material_click must
 * be converted by the caller, and it may be null or non-numeric. Because the class is
 * Serializable, an instance can be passed whole through Java serialization.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

public class AdMaterial implements Serializable {
    /**
     * id, material_id and ad_id are separate fields, and nothing here ties one to another.
     */
    private String id;
    private String material_id;
    private String ad_id;
    private String material_name;
    private String material_desc;
    private String material_type;
    private String material_target;
    /**
     * Held as text, so comparing raw values sorts by characters: "10" comes before "9" unless the
     * caller parses them first.
     */
    private String material_sort;
    private String material_url;
    private String ad_name;
    private String material_open_type;
    /**
     * material_show, material_succeed and material_click are stored as received; nothing here
     * increments or checks them.
     */
    private String material_show;
    private String material_succeed;
    private String material_click;
    private String material_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors below follow a different order from the fields, but each one only reads or
     * writes its own field.
     */
    public String getMaterial_status() {
        return material_status;
    }

    public void setMaterial_status(String material_status) {
        this.material_status = material_status;
    }

    public String getMaterial_click() {
        return material_click;
    }

    public void setMaterial_click(String material_click) {
        this.material_click = material_click;
    }

    public String getMaterial_succeed() {
        return material_succeed;
    }

    public void setMaterial_succeed(String material_succeed) {
        this.material_succeed = material_succeed;
    }

    public String getMaterial_show() {
        return material_show;
    }

    public void setMaterial_show(String material_show) {
        this.material_show = material_show;
    }

    public String getMaterial_open_type() {
        return material_open_type;
    }

    public void setMaterial_open_type(String material_open_type) {
        this.material_open_type = material_open_type;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_desc() {
        return material_desc;
    }

    public void setMaterial_desc(String material_desc) {
        this.material_desc = material_desc;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getMaterial_target() {
        return material_target;
    }

    public void setMaterial_target(String material_target) {
        this.material_target = material_target;
    }

    public String getMaterial_sort() {
        return material_sort;
    }

    public void setMaterial_sort(String material_sort) {
        this.material_sort = material_sort;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }
}
