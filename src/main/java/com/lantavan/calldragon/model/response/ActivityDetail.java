/*
 * Holds one activity's summary as plain strings: its name, a percent, three counts and a use
 * value, each null until set and never parsed here.
 */
package com.lantavan.calldragon.model.response;

public class ActivityDetail {
    private String name;
    /**
     * Kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String percent;
    private String get_count;
    /**
     * user_count and get_count are separate strings; no relation between them is kept here.
     */
    private String user_count;
    private String count;
    private String use;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getGet_count() {
        return get_count;
    }

    public void setGet_count(String get_count) {
        this.get_count = get_count;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
