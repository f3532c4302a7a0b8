/*
 * Pairs a count string with a CircleInfo list; the count is stored as given and not derived from
 * the list size, so the two can differ.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 我的圈子：总数和圈子列表
 */
public class MyCircle {
    private String count;
    private List<CircleInfo> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CircleInfo> getList() {
        return list;
    }

    public void setList(List<CircleInfo> list) {
        this.list = list;
    }
}
