/*
 * Shows menu entries as plain single-line text rows, built in code with no layout file. Each row
 * is a TextView whose size comes from AutoUtils, and convert puts the entry's name into it.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.SimpleBean;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CarServiceMenuAdapter extends BaseQuickAdapter<SimpleBean, BaseViewHolder> {


    /**
     * No layout id is given, so rows come only from the onCreateDefViewHolder override below.
     */
    public CarServiceMenuAdapter(@Nullable List<SimpleBean> data) {
        super( data);
    }

    /**
     * Builds each row's view directly and returns an AutoViewHolder around it. The text size, left
     * padding and 80-unit height are all scaled to screen height by AutoUtils.
     */
    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoUtils.getPercentHeightSize(30));
        tv.setTextColor(UiUtils.getColor(mContext,R.color.black_333333));
        tv.setPadding(AutoUtils.getPercentHeightSize(30),0,0,0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // RecyclerView.LayoutParams is used because the view is attached directly as a
        // RecyclerView child. The row fills the list's width.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AutoUtils.getPercentHeightSize(80)));
        return new AutoViewHolder(tv);
    }

    /**
     * The cast to TextView holds because every item view is the TextView made in
     * onCreateDefViewHolder.
     */
    @Override
    protected void convert(BaseViewHolder helper, SimpleBean item) {
        ((TextView) helper.itemView).setText(item.getName());
    }
}
