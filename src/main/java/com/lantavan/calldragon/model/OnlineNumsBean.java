/*
 * Wraps one count, onlineusercount, stored as a string and null until set.
 */
package com.lantavan.calldragon.Model;

public class OnlineNumsBean {

    private String onlineusercount;

    public String getOnlineusercount() {
        return onlineusercount;
    }

    public void setOnlineusercount(String onlineusercount) {
        this.onlineusercount = onlineusercount;
    }
}
