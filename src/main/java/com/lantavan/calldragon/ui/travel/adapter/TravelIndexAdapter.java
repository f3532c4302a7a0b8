/*
 * Extends the follow-list adapter with one extra row type, 7, for hot-route cards, and leaves
 * every other type to the parent's rendering. Data placed under type 7 must be
 * TravelRoute.ListBean, because convert casts it to that type. containItem lets callers skip items
 * that are already present by comparing ids. Tapping a route card opens the product detail screen
 * with the route's id.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.model.response.TravelRoute;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.ui.travel.TravelProductDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class TravelIndexAdapter extends MyFollowAdapter{

    public TravelIndexAdapter() {
        super(new ArrayList<MyFollow>());
        addItemType(7, R.layout.item_travel_index_hot_route);// 热门路线
    }

    /**
     * Scans the list and matches on getId through TextUtils.equals, so two items that both have a
     * null id count as equal. Returns false when either the list or the item is null.
     */
    public boolean containItem(MyFollow item){
        if (mData == null || item == null){
            return false;
        }
        for (MyFollow myFollow : mData){
            if (TextUtils.equals(myFollow.getId(), item.getId())){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(AutoViewHolder helper, MyFollow item) {
        switch (helper.getItemViewType()){
            case 7:
                // The cast succeeds only for TravelRoute.ListBean. Any other MyFollow under type 7
                // throws ClassCastException.
                convertRoute(helper, (TravelRoute.ListBean) item);
                break;
            default:
                super.convert(helper, item);
                break;
        }
    }

    private void convertRoute(AutoViewHolder helper, final TravelRoute.ListBean item){
        // Falls back to the alias name when the name is null or empty.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getName()) ? item.getAlias_name() : item.getName())
                .setText(R.id.tv_price, "￥" + item.getPrice());
        ImageView ivPic = (ImageView) helper.getView(R.id.iv_pic);

        // 约束16:9
        ivPic.getLayoutParams().height = (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(40)) * 9 / 16;

        ImageLoader.load(mContext, item.getPic(), ivPic);
        // The listener is replaced on each bind, so a reused row opens the route it currently
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TravelProductDetailActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
        helper.setText(R.id.stv_departure, item.getDep_name())
                .setText(R.id.stv_destination, item.getDes_name());
    }
}
