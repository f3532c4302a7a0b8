/*
 * Mutable holder for one navigation item, pairing an int resource id with the pid, name and api
 * strings. No field is checked or defaulted beyond Java's zero and null.
 */
package com.lantavan.calldragon.ui.home.bean;

/**
 * 保养页的一个导航项
 */
public class UpKeepNavigationBean {
    /**
     * A resource id, 0 until set.
     */
    private int iconResId;
    private String pid;
    private String name;
    private String api;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
