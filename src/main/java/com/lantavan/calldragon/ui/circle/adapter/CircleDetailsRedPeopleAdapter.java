/*
 * Renders a list of circle members, each row showing an avatar, a width-capped name, an optional
 * city and a manager badge. Tapping a row opens that member's personal center screen.
 */
package com.lantavan.calldragon.ui.circle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CircleUser;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class CircleDetailsRedPeopleAdapter extends BaseQuickAdapter<CircleUser, AutoViewHolder> {
    private float nameMaxWidth;

    public CircleDetailsRedPeopleAdapter() {
        super(R.layout.item_moment_detail_red_pepole);
    }

    @Override
    protected void convert(AutoViewHolder helper, final CircleUser item) {

        TextView tvName = helper.getView(R.id.tvMomentOwner);
        // The cap is recomputed on every bind by scaling 130 design-width units to the current
        // screen with AutoUtils. The field only ever holds the latest value.
        nameMaxWidth = AutoUtils.getPercentWidthSize(130);
        tvName.setMaxWidth((int) nameMaxWidth);
        tvName.setText(item.getName());

        TextView tvCity = helper.getView(R.id.tvCity);
        // A null or empty city hides the city view. Otherwise the view is made visible again,
        // which a recycled row needs after it was hidden for an earlier member.
        if (TextUtils.isEmpty(item.getCity())) {
            tvCity.setVisibility(View.GONE);
        } else {
            tvCity.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvCity, item.getCity());
        }
        ImageLoader.load(mContext, item.getLogo(), (ImageView) helper.getView(R.id.ivMomentOwner));
        // The manager badge depends only on is_manager being exactly "1"; null or any other value
        // counts as not a manager.
        helper.setGone(R.id.tvManager, TextUtils.equals(item.getIs_manager(), "1"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen receives the member's uid under "uid" and the fixed type "1".
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", item.getUid());
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        });
    }
}
