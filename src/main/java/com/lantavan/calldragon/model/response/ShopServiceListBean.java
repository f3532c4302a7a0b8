/*
 * Holds one shop service as an id, a name and a float price, plus two local flags. It reports a
 * fixed item type to a multi-type list adapter.
 */
package com.lantavan.calldragon.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 店铺的一项服务（服务分组 ShopServiceListGroup 的子项，类型 1）；edit、selected 为列表状态
 */
public class ShopServiceListBean implements MultiItemEntity, Serializable {
    private String id;
    private String name;
    /**
     * A float, unlike the String prices elsewhere, so it defaults to 0 and can be used in
     * arithmetic without parsing.
     */
    private float price;
    private boolean edit;
    private boolean selected;

    /**
     * Returns the constant 1 for every instance, so a MultiItemEntity adapter always binds it with
     * the layout registered for type 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
