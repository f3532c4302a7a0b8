/*
 * Holds a hot_list of GoodsBean entries and an end flag that stays false until setEnd is called.
 * It is not Serializable, unlike GoodsListBean.
 */
package com.lantavan.calldragon.Model;

import java.util.List;

public class HotGoodsBean {

    private boolean end;
    private List<GoodsBean> hot_list;

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setHot_list(List<GoodsBean> hot_list) {
        this.hot_list = hot_list;
    }

    public boolean getEnd() {
        return end;
    }

    public List<GoodsBean> getHot_list() {
        return hot_list;
    }

}
