package com.lantavan.calldragon.View.autoViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns a page every INTERVAL ms between start and stop, towards its Direction;
 * a finger on it holds the turning until it is lifted.
 */
public class AutoPlayViewPager extends ViewPager {

    private static final int INTERVAL = 3000;

    /**
     * LEFT moves the pages to the left, to the next one; RIGHT back to the previous one.
     */
    public enum Direction {
        LEFT, RIGHT
    }

    private Direction mDirection = Direction.LEFT;
    private boolean mPlaying;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + (mDirection == Direction.LEFT ? 1 : -1));
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public void start() {
        stop();
        mPlaying = true;
        postDelayed(mTurn, INTERVAL);
    }

    public void stop() {
        mPlaying = false;
        removeCallbacks(mTurn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPlaying) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurn);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mTurn);
                postDelayed(mTurn, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
