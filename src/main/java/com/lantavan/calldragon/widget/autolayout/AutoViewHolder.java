package com.lantavan.calldragon.widget.autolayout;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row holder of the app's lists.
 */
public class AutoViewHolder extends BaseViewHolder {

    public AutoViewHolder(View view) {
        super(view);
    }
}
