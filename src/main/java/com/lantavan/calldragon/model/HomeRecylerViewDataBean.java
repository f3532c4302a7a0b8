/*
 * Pairs a HomeDataBean, a list of ArtListBean entries and an int itemType, and gives named
 * constants for the type values 1 and 2.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 支持多样式的实体
 */
public class HomeRecylerViewDataBean implements Serializable{
    private HomeDataBean topdata;
    private List<ArtListBean> bottomdata;
    /**
     * Defaults to 0, which matches neither ITEM_TYPE_TOP nor ITEM_TYPE_BOTTOM, so an instance
     * whose type was never set fits neither constant.
     */
    private int itemType;

    public static final int ITEM_TYPE_TOP = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    public HomeDataBean getTopdata() {
        return topdata;
    }

    public void setTopdata(HomeDataBean topdata) {
        this.topdata = topdata;
    }

    public List<ArtListBean> getBottomdata() {
        return bottomdata;
    }

    public void setBottomdata(List<ArtListBean> bottomdata) {
        this.bottomdata = bottomdata;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
