/*
 * Holds one goods entry of a shop as four text fields plus a selected flag, and prints as its
 * name.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

/**
 * 店铺的一件商品；selected 为列表中的选中状态
 */
public class ShopGoodsListBean implements Serializable {
    private String goods_id;
    private String name;
    private String price;
    private String image;
    /**
     * Starts false for a new object, since Java gives boolean fields that default.
     */
    private boolean selected;

    /**
     * Returns only name, so the object reads as its name wherever it is turned into text.
     */
    @Override
    public String toString() {
        return name;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
