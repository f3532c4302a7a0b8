package com.lantavan.calldragon.widget.autolayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * An app bar whose children's px sizes and margins are scaled to the screen.
 */
public class AutoAppBarLayout extends AppBarLayout {

    public AutoAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoParams.scale(attrs, super.generateLayoutParams(attrs));
    }
}
