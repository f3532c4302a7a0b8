/*
 * Calls performLongClick when a finger stays down for 3000 ms without lifting or moving more than
 * TOUCH_SLOP pixels on either axis. Each down posts a delayed check that reads the state
 * dispatchTouchEvent records. Every event is consumed here without calling the superclass, so
 * onTouchEvent and touch listeners are not reached through it.
 */
package com.lantavan.calldragon.View;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class LongPressView extends View {
    private static final int TOUCH_SLOP = 20;
    /**
     * Checks still pending: each down adds one and each check removes one, so only the latest
     * press's check can reach zero. Example: down at 0 s, up, down at 1 s gives 2; the 3 s check
     * leaves 1, the 4 s check reaches 0 and can fire.
     */
    private int mCounter;
    private int mLastMotionX;
    private int mLastMotionY;
    private boolean isMoved;
    private boolean isReleased;

    public LongPressView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mCounter++;
                isReleased = false;
                isMoved = false;
                postDelayed(mLongPressRunnable, 3000);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    final int deltaX = Math.abs(mLastMotionX - x);
                    final int deltaY = Math.abs(mLastMotionY - y);
                    if (deltaX > TOUCH_SLOP || deltaY > TOUCH_SLOP) {
                        isMoved = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isReleased = true;
                break;
        }
        return true;
    }

    // 首先判断是否长按，判断原则是up与down之间的时间差
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("thread");
            System.out.println("mCounter--->>>"+mCounter);
            System.out.println("isReleased--->>>"+isReleased);
            System.out.println("isMoved--->>>"+isMoved);
            mCounter--;
            if (mCounter <= 0 && !isReleased && !isMoved) {
                performLongClick();
            }
        }
    };
}
