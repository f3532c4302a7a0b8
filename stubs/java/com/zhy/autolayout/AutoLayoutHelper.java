// Stand-in for AutoLayout (com.zhy.autolayout), not served: what the Auto layouts share. The px sizes, margins, padding
// and text size that a child's layout XML gives are scaled from the design to the screen (see AutoUtils); sizes in
// other units are left alone.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

final class AutoLayoutHelper {

    // Ascending, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.padding, android.R.attr.paddingLeft,
            android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
            android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop, android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom};
    private static final int TEXT_SIZE = 0, PADDING = 1, WIDTH = 6, HEIGHT = 7, MARGIN = 8;

    private final boolean[] mPx = new boolean[ATTRS.length];
    private ViewGroup.LayoutParams mPending;

    /**
     * Scales the layout params made from a child's XML attributes. The child's padding and text size are scaled in
     * onAddView, when the inflater adds the child with these params.
     */
    <P extends ViewGroup.LayoutParams> P scale(Context context, AttributeSet attrs, P lp) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        for (int i = 0; i < ATTRS.length; i++) {
            TypedValue value = a.peekValue(i);
            mPx[i] = value != null && value.type == TypedValue.TYPE_DIMENSION
                    && value.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX;
        }
        a.recycle();
        if (mPx[WIDTH]) {
            lp.width = AutoUtils.getPercentWidthSize(lp.width);
        }
        if (mPx[HEIGHT]) {
            lp.height = AutoUtils.getPercentHeightSize(lp.height);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(width(MARGIN + 1, mlp.leftMargin), height(MARGIN + 2, mlp.topMargin),
                    width(MARGIN + 3, mlp.rightMargin), height(MARGIN + 4, mlp.bottomMargin));
        }
        mPending = lp;
        return lp;
    }

    void onAddView(View child, ViewGroup.LayoutParams lp) {
        if (lp != mPending) {
            return;
        }
        mPending = null;
        child.setPadding(width(PADDING + 1, child.getPaddingLeft()), height(PADDING + 2, child.getPaddingTop()),
                width(PADDING + 3, child.getPaddingRight()), height(PADDING + 4, child.getPaddingBottom()));
        if (mPx[TEXT_SIZE] && child instanceof TextView) {
            TextView text = (TextView) child;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize((int) text.getTextSize()));
        }
    }

    /** The value scaled by width when the side attribute at index, or the all-sides one of its group, is in px. */
    private int width(int index, int value) {
        return isPx(index) ? AutoUtils.getPercentWidthSize(value) : value;
    }

    private int height(int index, int value) {
        return isPx(index) ? AutoUtils.getPercentHeightSize(value) : value;
    }

    private boolean isPx(int index) {
        int all = index > MARGIN ? MARGIN : PADDING;
        return mPx[index] || mPx[all];
    }
}
