/*
 * Renders the circles shown at the top of the circle screen as cards with a picture, a name and a
 * member count. Circles whose type is "owner" also get an owner mark and a divider, and tapping
 * any card opens the circle center for that circle.
 */
package com.lantavan.calldragon.ui.circle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

public class CirclesAdapter extends BaseQuickAdapter<CircleInfo, AutoViewHolder> {

    public CirclesAdapter() {
        // Starting with an empty list means the adapter has non-null data before anything is
        // loaded.
        super(R.layout.item_moment_top, new ArrayList<CircleInfo>());
    }

    @Override
    protected void convert(AutoViewHolder helper, final CircleInfo item) {
        // The owner mark and the divider line are tied to the same check, so they always appear or
        // disappear together.
        helper.setGone(R.id.tvMomentMaster, TextUtils.equals(item.getType(), "owner"));
        helper.setGone(R.id.line, TextUtils.equals(item.getType(), "owner"));
        // The member line is the fixed prefix followed by num; for example, num 8 gives "成员8".
        helper.setText(R.id.tvMomentsTitle, item.getName()).setText(R.id.tvMomentPepole, "成员" + item.getNum());
        ImageLoader.load(mContext, item.getPic(), (ImageView) helper.getView(R.id.ivMoment));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The circle center screen is keyed only by the circle's id, passed as "id".
                Intent intent = new Intent(mContext, CircleCenterActvity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
