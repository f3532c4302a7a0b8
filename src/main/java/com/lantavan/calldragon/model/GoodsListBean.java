/*
 * Holds one page of GoodsBean entries together with a cat_name and an end flag.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, and its list must hold serializable elements for the
 * whole object to serialize.
 */
public class GoodsListBean implements Serializable{

    private String cat_name;
    /**
     * Defaults to false until setEnd is called.
     */
    private boolean end;
    private List<GoodsBean> goods_list;

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setGoods_list(List<GoodsBean> goods_list) {
        this.goods_list = goods_list;
    }

    public String getCat_name() {
        return cat_name;
    }

    public boolean getEnd() {
        return end;
    }

    public List<GoodsBean> getGoods_list() {
        return goods_list;
    }

}
