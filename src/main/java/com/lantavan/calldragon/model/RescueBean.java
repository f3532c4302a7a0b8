/*
 * Holds one message string, msg, which stays null until set.
 */
package com.lantavan.calldragon.model;

public class RescueBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
