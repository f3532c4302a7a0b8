/*
 * Keeps sideways drags for the children and leaves only other drags to the refresh pull. Each
 * gesture's start point is saved on down; once a move goes farther sideways than the touch slop
 * and than it goes vertically, the gesture is marked sideways and is never intercepted.
 */
package com.lantavan.calldragon.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags to its children (pagers, horizontal lists) and
 * takes only the downward pull.
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    /**
     * The system's distance a finger must move before the motion counts as a drag.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mSideways;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                // Reset on each down, so each new gesture starts undecided.
                mSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mStartX);
                // With slop 16, a move of 30 across and 10 down is sideways. The flag then holds
                // for the rest of the gesture, even if the finger later moves mostly vertically.
                if (mSideways || (dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY))) {
                    mSideways = true;
                    return false;
                }
                break;
        }
        // Down events and vertical moves go to the normal pull-to-refresh handling.
        return super.onInterceptTouchEvent(ev);
    }
}
