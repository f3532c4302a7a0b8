/*
 * Binds each GoodsBean to a car_gridview_items cell, reusing recycled cells, keeping the five
 * child views in the cell's tag through ViewHolder, and loading the picture through Glide with a
 * loading background shown meanwhile.
 */
package com.lantavan.calldragon.Activity.hot.adapter;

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
import com.lantavan.calldragon.Model.GoodsBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.List;

/**
 * Goods in a grid: picture, name, price and how many like each, the heart filled for those the user likes.
 */
public class CarGridViewAdapter extends ArrayAdapter<GoodsBean> {

    public CarGridViewAdapter(Context context, List<GoodsBean> goods) {
        // Resource id 0 is never used, because getView inflates car_gridview_items itself.
        super(context, 0, goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.car_gridview_items, parent, false);
        }
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        ImageView img_like = ViewHolder.get(convertView, R.id.img_like);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        TextView tv_likenum = ViewHolder.get(convertView, R.id.tv_likenum);
        GoodsBean bean = getItem(position);
        // Needs an Activity as context because of this cast; the URL is picDomain followed
        // directly by big_pic.
        ImageTool.displayWithLoadingImage((Activity) getContext(), iv_pic, UrlManager.picDomain + bean.getBig_pic(),
                R.drawable.img_loading_bg);
        // Set on every bind, so a recycled cell never keeps the previous item's heart.
        img_like.setImageResource(bean.is_like() ? R.drawable.red_like : R.drawable.red_like_n);
        tv_title.setText(bean.getName());
        // The yuan sign is put before the price as given, so a price of 12.5 shows as ￥12.5.
        tv_price.setText("￥" + bean.getPrice());
        tv_likenum.setText(bean.getLike_count());
        return convertView;
    }
}
