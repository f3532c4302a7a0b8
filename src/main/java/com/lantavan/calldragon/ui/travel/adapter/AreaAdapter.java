/*
 * Shows regions as plain centred text rows and highlights one of them as the selection. The rows
 * are built in code, not from a layout, so convert depends on onCreateDefViewHolder: it casts
 * itemView to the SuperTextView created there. The selection is one field compared by reference,
 * and setSelectItem redraws every row so the old highlight clears.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.TravelDestination;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class AreaAdapter extends BaseQuickAdapter<TravelDestination.RegionBean, BaseViewHolder> {

    public AreaAdapter() {
        super(new ArrayList<>());
    }

    /**
     * Compared with == in convert, so only the same object from the list is highlighted; an equal
     * but separate copy is not. Null means no row is highlighted.
     */
    private TravelDestination.RegionBean mSelectedItem;

    public TravelDestination.RegionBean getSelectedItem(){
        return mSelectedItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelDestination.RegionBean item) {
        SuperTextView superTextView = (SuperTextView) helper.itemView;
        superTextView.setText(item.getName());

        if (item == mSelectedItem) {
            superTextView.setBackgroundColor(UiUtils.getColor(mContext, R.color.gray_f7f7f7));
        } else {
            superTextView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        SuperTextView superTextView = new SuperTextView(mContext);
        // Text size 30 and row height 120 are design units that AutoUtils scales to the screen's
        // height.
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        superTextView.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(120));
        superTextView.setLayoutParams(layoutParams);
        superTextView.setGravity(Gravity.CENTER);
        return new BaseViewHolder(superTextView);
    }

    public void setSelectItem(TravelDestination.RegionBean item) {
        mSelectedItem = item;
        notifyDataSetChanged();
    }
}
