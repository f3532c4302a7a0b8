/*
 * Binds each FindGoodBean to an item_find_goods cell and turns a tap on the cell into a web page
 * for that item. convert fills in the image, name, price and buy count, then sets a click listener
 * that opens CommonWebViewActivity with the goods URL and share data built from the same item.
 */
package com.lantavan.calldragon.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.entity.ShareEntity;
import com.lantavan.calldragon.model.response.FindGoodBean;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class FindAdapter extends AutoQuickAdapter<FindGoodBean, AutoViewHolder> {

    public FindAdapter() {
        super(R.layout.item_find_goods);
    }

    @Override
    protected void convert(AutoViewHolder helper, final FindGoodBean item) {
        ImageLoader.load(mContext, item.getImage_url(), (ImageView) helper.getView(R.id.iv_goods));
        // The price gets a yuan sign in front and the buy count gets 人购买 after it, so a count of
        // 15 shows as 15人购买.
        helper.setText(R.id.tv_goods, item.getName())
                .setText(R.id.tv_price, "￥" + item.getPrice())
                .setText(R.id.tv_bug_count, item.getBuy_count() + "人购买");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", item.getGoods_url());
                intent.putExtra("needRedirect", true);
                // The share data reuses the item's name as both title and body text, alongside its
                // image and goods URL.
                ShareEntity entity = new ShareEntity();
                entity.imgUrl = item.getImage_url();
                entity.shareUrl = item.getGoods_url();
                entity.title = item.getName();
                entity.content = item.getName();
                intent.putExtra("share_data", entity);
                mContext.startActivity(intent);
            }
        });
    }
}
