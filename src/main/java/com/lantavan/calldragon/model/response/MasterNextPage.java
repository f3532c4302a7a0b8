/*
 * Generic holder: list carries the next items of any element type, and reset stays false until
 * setReset(true) is called.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 达人页某一栏的下一页；reset 为 true 时下次从第一页取
 */
public class MasterNextPage<T> {
    private List<T> list;
    private boolean reset;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }
}
