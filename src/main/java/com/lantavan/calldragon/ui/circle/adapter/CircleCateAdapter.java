/*
 * Binds circle categories to list rows, one text view per row showing the category name and
 * colored by whether it is the current choice.
 */
package com.lantavan.calldragon.ui.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CircleCategory;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class CircleCateAdapter extends BaseQuickAdapter<CircleCategory, AutoViewHolder> {

    public CircleCateAdapter() {
        super(R.layout.item_moment_cate);
    }

    @Override
    protected void convert(AutoViewHolder helper, CircleCategory item) {
        // The chosen row gets a light gray background and red text, and other rows are set back to
        // white with gray text. Both branches are needed because recycled rows keep the colors
        // from their last binding.
        if (item.isCurrentChoose()) {
            helper.setBackgroundColor(R.id.tvMomentCate, mContext.getResources().getColor(R.color.gray_f7f7f7));
            helper.setTextColor(R.id.tvMomentCate, mContext.getResources().getColor(R.color.red_f86343));
        } else {
            helper.setBackgroundColor(R.id.tvMomentCate, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tvMomentCate, mContext.getResources().getColor(R.color.gray_666666));
        }

        helper.setText(R.id.tvMomentCate, item.getName());
    }
}
