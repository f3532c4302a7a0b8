package com.lantavan.calldragon.View.autoViewPager;

import android.content.Context;
import android.view.View;

/**
 * A piece of screen built by initView when the holder is made, and filled from its data by
 * refreshUI on each setData.
 */
public abstract class BaseHolder<T> {

    protected Context mContext;
    private final View mRootView;

    public BaseHolder(Context context) {
        mContext = context;
        mRootView = initView();
    }

    protected abstract View initView();

    protected abstract void refreshUI(T data);

    public View getRootView() {
        return mRootView;
    }

    public void setData(T data) {
        refreshUI(data);
    }
}
