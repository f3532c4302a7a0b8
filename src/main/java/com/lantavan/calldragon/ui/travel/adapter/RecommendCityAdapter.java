/*
 * Turns a list of city-name strings into rounded gray tags for a flow layout, building a new
 * SuperTextView for each position. No click listener is set on the tags in this adapter.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.adapter.BaseTagAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class RecommendCityAdapter extends BaseTagAdapter<String> {
    public RecommendCityAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String city) {
        SuperTextView superTextView = new SuperTextView(mContext);
        superTextView.setText(city);
        // Text size, colour, padding, corner and fill match the city tags in CityTagAdapter, but
        // the spacing differs: 20 units above and 20 to the right here, against a 40-unit left and
        // 25-unit top margin there.
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        superTextView.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        superTextView.setGravity(Gravity.CENTER);
        superTextView.setPadding(AutoUtils.getPercentWidthSize(30), AutoUtils.getPercentHeightSize(10), AutoUtils.getPercentWidthSize(30), AutoUtils.getPercentHeightSize(10));
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(20), AutoUtils.getPercentWidthSize(20), AutoUtils.getPercentHeightSize(0));
        superTextView.setLayoutParams(layoutParams);
        superTextView.setCorner(AutoUtils.getPercentHeightSize(8));
        superTextView.setSolid(UiUtils.getColor(mContext, R.color.gray_f3f3f3));

        return superTextView;
    }
}
