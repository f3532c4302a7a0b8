/*
 * Binds RemindBean rows for a layout and list chosen by the caller. convert does not read the
 * item: every row gets the same fixed time text and the same describe line, built from HTML in
 * which a font tag colours the first part.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.RemindBean;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

public class RemindAdapter extends AutoQuickAdapter<RemindBean, AutoViewHolder> {

    /**
     * Both the layout id and the initial list come from the caller, and the list may be null.
     */
    public RemindAdapter(@LayoutRes int layoutResId, @Nullable List<RemindBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AutoViewHolder holder, RemindBean item) {
        // The time view is forced visible, and Html.fromHtml turns the font tag into coloured
        // spans before the text is set.
        holder.setText(R.id.tv_time, "2017-12-24 02:14")
                .setGone(R.id.tv_time, true)
                .setText(R.id.tv_describe,Html.fromHtml("<font color='#F86442'>评论了</font>小车哎哟"));
    }
}
