/*
 * Supplies city tags to a flow layout, optionally followed by one extra "more" entry that opens
 * TravelDestinationActivity. Tapping a city posts a TravelDestinationTagClickEvent carrying that
 * city on the default EventBus. To place the "more" entry on the right of the last row, getTagView
 * keeps a running estimate of the current row's width and getMoreView takes the remaining space.
 * This works only if views are requested in position order with the extra entry last, and only
 * because notifyDataChanged resets the estimate first.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.adapter.BaseTagAdapter;
import com.lantavan.calldragon.event.TravelDestinationTagClickEvent;
import com.lantavan.calldragon.model.response.TravelDestination;
import com.lantavan.calldragon.ui.travel.TravelDestinationActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityTagAdapter extends BaseTagAdapter<TravelDestination.ProviceBean.ChildrenBean> {
    public CityTagAdapter(Context context, List<TravelDestination.ProviceBean.ChildrenBean> datas) {
        super(context, datas);
    }

    /**
     * When true, the extra entry is appended as the last position. Setting the flag does not
     * rebuild the tags by itself.
     */
    private boolean hasMoreItem = false;

    public void setHasMoreItem(boolean hasMoreItem){
        this.hasMoreItem = hasMoreItem;
    }

    /**
     * Clears the running line width that getTagView accumulates before the tag views are created
     * again.
     */
    @Override
    public void notifyDataChanged() {
        mLastLineWidth = 0;
        super.notifyDataChanged();
    }

    @Override
    public int getCount() {
        if (hasMoreItem){
            // For example, 5 cities with the flag set give a count of 6, and position 5 is the
            // extra entry.
            return super.getCount() + 1;
        }else{
            return super.getCount();
        }
    }

    @Override
    public TravelDestination.ProviceBean.ChildrenBean getItem(int position) {
        if (hasMoreItem && position == getCount() - 1){
            // The extra entry has no data item, so this position yields null.
            return null;
        }else {
            return super.getItem(position);
        }
    }

    @Override
    public View getView(FlowLayout parent, int position, TravelDestination.ProviceBean.ChildrenBean item) {
        if (hasMoreItem && position == getCount() - 1){
            return getMoreView();
        }else{
            return getTagView(item);
        }
    }


    /**
     * Row-width estimate in pixels, built up by getTagView and read by getMoreView. Because it is
     * an int, each float width added to it is truncated.
     */
    private int mLastLineWidth = 0;

    private View getMoreView(){
        FrameLayout frameLayout = new FrameLayout(mContext);

        SuperTextView superTextView = new SuperTextView(mContext);
        superTextView.setText("目的地大全");
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        superTextView.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        superTextView.setGravity(Gravity.CENTER);
        superTextView.setDrawableHeight(AutoUtils.getPercentHeightSize(24));
        superTextView.setDrawableWidth(AutoUtils.getPercentWidthSize(14));
        superTextView.setCompoundDrawablePadding(AutoUtils.getPercentWidthSize(10));
        superTextView.setPadding(AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(10), AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(10));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right gravity inside the frame pins the label and its arrow to the right edge of the
        // remaining space.
        layoutParams.gravity = Gravity.RIGHT;
        superTextView.setLayoutParams(layoutParams);

        superTextView.setCompoundDrawables(null, null, UiUtils.getDrawable(mContext, R.drawable.ic_right_arrow_black), null);

        superTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TravelDestinationActivity.class);
                mContext.startActivity(intent);
            }
        });

        frameLayout.addView(superTextView, layoutParams);

        // Fill the rest of the last line so the "more" entry sits at its right end
        int width = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(80 / 2) - mLastLineWidth;
        // The frame's width is the screen width minus 40 width units minus mLastLineWidth. On a
        // 1080 px screen where 40 units scale to 40 px and 700 px are used, the frame gets 340 px.
        ViewGroup.MarginLayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(50 / 2), AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(0));
        frameLayout.setLayoutParams(layoutParams2);
        return frameLayout;
    }

    private View getTagView(TravelDestination.ProviceBean.ChildrenBean item){
        SuperTextView superTextView = new SuperTextView(mContext);
        String region_name = item.getRegion_name();
        // Null names become empty tags, and newlines are removed so each tag stays on one line.
        if (region_name == null){
            region_name = "";
        }else{
            region_name = region_name.replaceAll("\\n", "");
        }

        superTextView.setText(region_name);
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        superTextView.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        superTextView.setGravity(Gravity.CENTER);
        superTextView.setPadding(AutoUtils.getPercentWidthSize(30), AutoUtils.getPercentHeightSize(10), AutoUtils.getPercentWidthSize(30), AutoUtils.getPercentHeightSize(10));
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AutoUtils.getPercentWidthSize(80 / 2), AutoUtils.getPercentHeightSize(50 / 2), AutoUtils.getPercentWidthSize(0), AutoUtils.getPercentHeightSize(0));
        superTextView.setLayoutParams(layoutParams);
        superTextView.setCorner(AutoUtils.getPercentHeightSize(8));
        superTextView.setSolid(UiUtils.getColor(mContext, R.color.gray_f3f3f3));

        // Track the width used on the current line; start over when the "more" entry would no longer fit
        float textWidth = superTextView.getPaint().measureText(region_name) + AutoUtils.getPercentWidthSize(50 * 2);
        // Each tag adds its measured text width plus 100 width units to the row estimate.
        mLastLineWidth += textWidth;
        // The variable is reused for the width the "more" label would need: its text plus 59 width
        // units (14 + 10 + 20 + 15).
        textWidth = superTextView.getPaint().measureText("目的地大全") + AutoUtils.getPercentWidthSize(14 + 10 + 20 + 15);
        // After a reset the estimate is 0, and the tag just measured is not carried into the new
        // row.
        if (mLastLineWidth + textWidth > UiUtils.getScreenWidth(mContext)){
            mLastLineWidth = 0;
        }

        superTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the ChildrenBean bound to this tag.
                EventBus.getDefault().post(new TravelDestinationTagClickEvent(item));
            }
        });
        return superTextView;
    }
}
