/*
 * Holds a response string and a list of strings, set and read back through plain accessors with no
 * checks.
 */
package com.lantavan.calldragon.Model;

import java.util.List;

public class SearchKeyBean {

    private String rsp;
    private List<String> data;

    public void setRsp(String rsp) {
        this.rsp = rsp;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public String getRsp() {
        return rsp;
    }

    public List<String> getData() {
        return data;
    }
}
