/*
 * Binds each liked guide to a guide_adapter row, inflating only when the list offers no row to
 * reuse.
 */
package com.lantavan.calldragon.Activity.MyInformation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.dradatro.sino_library.framework.Utils.ViewHolder;
import com.lantavan.calldragon.Model.ArtsBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.List;

/**
 * The guides that the user likes: a row of each, its picture and title.
 */
public class GuideAdapter extends ArrayAdapter<ArtsBean> {

    public GuideAdapter(Context context, List<ArtsBean> guides) {
        // Resource id 0 is never used, because getView inflates its own layout and never calls
        // super.getView.
        super(context, 0, guides);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.guide_adapter, parent, false);
        }
        // ViewHolder.get finds each child once and keeps it in the row's tag, so rebinding a
        // recycled row skips findViewById.
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        ArtsBean bean = getItem(position);
        // Needs an Activity as context because of this cast; the URL is picDomain and the image
        // path joined with nothing between them.
        ImageTool.displayWithLoadingImage((Activity) getContext(), iv_pic, UrlManager.picDomain + bean.getImg_pic(),
                R.drawable.logo_default);
        tv_title.setText(bean.getTitle());
        return convertView;
    }
}
