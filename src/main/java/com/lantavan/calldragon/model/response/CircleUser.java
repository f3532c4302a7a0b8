/*
 * Holds one circle member: user id, name, logo, city and a manager flag, all as text. It is
 * Serializable so it can be passed in an Android Bundle.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

public class CircleUser implements Serializable {
    private String uid;
    private String name;
    private String logo;
    private String city;
    /**
     * Kept as text, and no boolean is derived from it here.
     */
    private String is_manager;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }
}
