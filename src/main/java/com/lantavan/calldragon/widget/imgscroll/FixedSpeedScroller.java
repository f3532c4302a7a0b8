package com.lantavan.calldragon.widget.imgscroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller whose page scrolls always take the same time. setDuration puts it into a ViewPager
 * in place of the pager's own Scroller.
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration;

    public FixedSpeedScroller(Context context) {
        super(context, new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Decelerating, like the pager's own scroller.
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        });
    }

    public void setDuration(ViewPager viewPager, int duration) {
        mDuration = duration;
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
