package com.lantavan.calldragon.widget.autolayout;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card whose children's px sizes and margins are scaled to the screen.
 */
public class AutoCardView extends CardView {

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoParams.scale(attrs, super.generateLayoutParams(attrs));
    }
}
