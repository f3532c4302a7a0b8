/*
 * Adapter that inflates item_point_mall_goods for each String item; convert sets nothing, so rows
 * show the layout's own content.
 */
package com.lantavan.calldragon.ui.point.adapter;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class PointGoodsAdapter extends AutoQuickAdapter<String, AutoViewHolder> {

    public PointGoodsAdapter() {
        super(R.layout.item_point_mall_goods);
    }

    @Override
    protected void convert(AutoViewHolder helper, String item) {

    }
}
