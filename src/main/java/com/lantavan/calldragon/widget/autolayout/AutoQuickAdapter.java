package com.lantavan.calldragon.widget.autolayout;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * A BaseQuickAdapter whose inflated rows have their root's sizes, margins and padding, given in design px, scaled to
 * the screen (the views inside are scaled by the Auto layouts that hold them).
 */
public abstract class AutoQuickAdapter<T, K extends AutoViewHolder> extends BaseQuickAdapter<T, K> {

    public AutoQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public AutoQuickAdapter(List<T> data) {
        super(data);
    }

    public AutoQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        K holder = super.createBaseViewHolder(parent, layoutResId);
        AutoUtils.auto(holder.itemView);
        return holder;
    }

    /** The index in getData() of the item the holder shows. */
    public int getDataPosition(K holder) {
        return holder.getLayoutPosition() - getHeaderLayoutCount();
    }

    public int getDataSize() {
        return mData.size();
    }
}
