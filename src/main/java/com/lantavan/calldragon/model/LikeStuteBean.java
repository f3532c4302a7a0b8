/*
 * Pairs a response string rsp with an int data value that reads 0 until set, both reached through
 * plain accessors.
 */
package com.lantavan.calldragon.Model;

public class LikeStuteBean {

    private String rsp;
    private int data;

    public void setRsp(String rsp) {
        this.rsp = rsp;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getRsp() {
        return rsp;
    }

    public int getData() {
        return data;
    }
}
