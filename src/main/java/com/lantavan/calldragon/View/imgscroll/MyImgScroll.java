package com.lantavan.calldragon.View.imgscroll;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavan.calldragon.widget.imgscroll.AutoScrollViewPager;

import java.util.List;

/**
 * Picture pager that loops its views and turns a page every scrollTime ms, with one dot per view
 * in the given layout.
 */
public class MyImgScroll extends AutoScrollViewPager {

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Activity activity, List<View> views, int scrollTime, LinearLayout ovalLayout) {
        mScrollTime = scrollTime;
        setViews(activity, views, ovalLayout);
    }

    public void startTimer() {
        start();
    }

    public void stopTimer() {
        stop();
    }
}
