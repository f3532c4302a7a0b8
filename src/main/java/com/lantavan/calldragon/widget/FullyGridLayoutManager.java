/*
 * Auto-measure is off, so this class works out the grid's height itself. Each item is measured at
 * one cell's width, and the tallest item in each row of spanCount items sets that row's height.
 * The rows' heights plus the vertical padding give the result, unless the parent fixes the height
 * exactly.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical grid that measures all its rows, so that inside a scroll view it is as tall as its
 * whole content.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call the onMeasure override below instead of
        // auto-measuring.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        // Integer division, so 1000 px wide with 20 px of padding and 3 spans gives cells of 326
        // px.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / getSpanCount();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth - params.leftMargin - params.rightMargin, View.MeasureSpec.EXACTLY),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            recycler.recycleView(child);
            // A row ends after its last column or after the final item, so a part-filled last row
            // still counts: 7 items in 3 spans add three row heights.
            if (i % getSpanCount() == getSpanCount() - 1 || i == count - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
