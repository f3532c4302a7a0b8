/*
 * Binds a shop's goods to grid cells with name, price prefixed "￥" and image. Tapping a cell opens
 * the goods detail screen with the goods id passed as a String extra.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.ShopDetail;
import com.lantavan.calldragon.ui.business.GoodsDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class GoodsAdapter extends AutoQuickAdapter<ShopDetail.GoodsBean, AutoViewHolder> {
    /**
     * Uses the layout-only constructor, so data must be supplied later.
     */
    public GoodsAdapter() {
        super(R.layout.item_business_goods);
    }

    @Override
    protected void convert(AutoViewHolder holder, final ShopDetail.GoodsBean item) {
        holder.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_price,"￥"+item.getPrice());
        ImageLoader.load(mContext,item.getImage(),((ImageView) holder.getView(R.id.iv_pic)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The id is converted with String.valueOf, so the detail screen receives a String
                // extra, not a number.
                intent.putExtra("id", String.valueOf(item.getId()));
                mContext.startActivity(intent);
            }
        });
    }
}
