package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * One goods item of a goods list or grid.
 */
public class GoodsBean implements Serializable {

    private String goods_id;
    private boolean is_like;
    /**
     * A String, as the server sends it.
     */
    private String like_count;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }
}
