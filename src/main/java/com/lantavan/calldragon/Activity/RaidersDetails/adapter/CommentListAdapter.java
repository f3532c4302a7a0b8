/*
 * Fills a commentlist_items row for each comment, inflating only when the list offers no row to
 * reuse, and finds the three text views through ViewHolder's tag cache.
 */
package com.lantavan.calldragon.Activity.RaidersDetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ViewHolder;
import com.lantavan.calldragon.Model.CommentResustBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;

import java.util.List;

/**
 * The comments of an article or goods item: who wrote each, when, and what.
 */
public class CommentListAdapter extends ArrayAdapter<CommentResustBean.CommentBean> {

    public CommentListAdapter(Context context, List<CommentResustBean.CommentBean> comments) {
        // Resource id 0 is never used, because getView inflates the row itself and skips
        // super.getView.
        super(context, 0, comments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.commentlist_items, parent, false);
        }
        // The first call on a new row stores a SparseArray in its tag; later calls on that
        // recycled row read the views from there.
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        CommentResustBean.CommentBean bean = getItem(position);
        tv_name.setText(bean.getName());
        // The raw creation time is shown only after DensityUtil.getStandardDate turns it into
        // text.
        tv_time.setText(DensityUtil.getStandardDate(bean.getCreate_time()));
        tv_content.setText(bean.getContent());
        return convertView;
    }
}
