/*
 * Binds car-service shops to list rows: cover image, name, score with a "分" suffix, address and
 * distance. A fixed set of tag slots in the row is filled from the shop's tags. Tapping a row
 * opens the shop detail screen with the shop id.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CarService;
import com.lantavan.calldragon.model.response.SimpleBean;
import com.lantavan.calldragon.ui.business.ShopDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CarServiceAdapter extends AutoQuickAdapter<CarService,AutoViewHolder>{

    public CarServiceAdapter() {
        super(R.layout.item_car_service,new ArrayList<CarService>());
    }

    @Override
    protected void convert(AutoViewHolder holder, final CarService item) {
        ImageLoader.load(mContext,item.getCover_image(),((ImageView) holder.getView(R.id.iv_pic)));
        holder.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_point,item.getScore()+"分")
                .setText(R.id.tv_address,item.getAddr())
                .setText(R.id.tv_distance,item.getDistance());
        // The tag slots are the children already in the layout. Every child must be a
        // SuperTextView, or the cast in the loop fails.
        ViewGroup tagView = ((ViewGroup) holder.getView(R.id.fl_tag));
        int childCount = tagView.getChildCount();//子view个数
        List<SimpleBean> tag = item.getTag();
        // A null tag list counts as zero tags, so every slot is hidden instead of throwing.
        int storeTagSize = (tag == null) ? 0 : tag.size();
        // Slots beyond the tag count are hidden, and tags beyond the slot count are dropped. For
        // example, 3 slots with 2 tags shows slots 0 and 1 and hides slot 2. 3 slots with 5 tags
        // shows only the first 3 tags.
        for (int i = 0; i < childCount;i++){
            SuperTextView child = (SuperTextView) tagView.getChildAt(i);
            if (i<storeTagSize){
                child.setVisibility(View.VISIBLE);
                child.setText(tag.get(i).getName());
            }else {
                child.setVisibility(View.GONE);
            }

        }
        // The listener is attached on every bind, so a recycled row always opens the shop it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("id",item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
