// Stand-in for AutoLayout (com.zhy.autolayout), not served: a RelativeLayout whose children's px sizes are scaled to
// the screen (see AutoLayoutHelper).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper();

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mHelper.scale(getContext(), attrs, new LayoutParams(getContext(), attrs));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mHelper.onAddView(child, params);
        super.addView(child, index, params);
    }

    /**
     * In this stub it holds nothing beyond RelativeLayout's own fields, unlike AutoLayout, whose
     * LayoutParams keep the scaling info parsed from XML.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
