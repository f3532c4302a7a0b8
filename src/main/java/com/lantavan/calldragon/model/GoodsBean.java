/*
 * Holds one goods item as plain fields named after the server's JSON keys. It is Serializable, so
 * an item can be passed whole in an Intent or Bundle.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * One goods item of a goods list or grid.
 */
public class GoodsBean implements Serializable {

    private String goods_id;
    private String name;
    /**
     * The price stays a String as received; any arithmetic on it needs parsing first.
     */
    private String price;
    private String big_pic;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    /**
     * The getter is named like the field, not isIs_like; setIs_like is its pair.
     */
    public boolean is_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }
}
