package com.lantavan.calldragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lantavan.calldragon.R;

/**
 * The header above a SmartRefreshLayout's content, shown as the list is pulled down and while it refreshes: a spinner
 * over a background picture that a page may hide.
 */
public class RefreshHeaderView extends FrameLayout {

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this);
    }

    /** VISIBLE, INVISIBLE or GONE for the background picture. */
    public void setBgVisibility(int visibility) {
        findViewById(R.id.iv_refresh_bg).setVisibility(visibility);
    }
}
