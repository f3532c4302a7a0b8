package com.lantavan.calldragon.widget.autolayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * A tab bar for Auto layouts. Its tabs are made in code from their titles (setupWithViewPager, newTab), so no child
 * comes with px layout params to scale; its own size is scaled by the Auto layout that holds it.
 */
public class AutoTabLayout extends TabLayout {

    public AutoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
