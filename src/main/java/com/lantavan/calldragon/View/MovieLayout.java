package com.lantavan.calldragon.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows every row of an adapter as its own child, so that a short list or strip
 * can sit inside a scrolling page.
 */
public class MovieLayout extends LinearLayout {

    public MovieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the rows shown with the adapter's.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
