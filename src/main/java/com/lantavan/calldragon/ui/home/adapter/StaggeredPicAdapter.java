/*
 * Binds picture cards for a two-column staggered grid. Each card's height follows its image's
 * aspect ratio so the pictures keep their proportions. The card loads the item's pic, or else its
 * first image, along with the author logo and like count. Tapping a card opens
 * NormalArticleDetailActivity for its id.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.Master;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class StaggeredPicAdapter extends AutoQuickAdapter<Master.ContentListBean, AutoViewHolder> {

    public StaggeredPicAdapter() {
        super(R.layout.item_gril_pic_staggered_show);
    }

    @Override
    protected void convert(AutoViewHolder holder, final Master.ContentListBean item) {
        double width = 0;
        double height = 0;
        // Width and height arrive as strings and are parsed as whole numbers. A null, empty or
        // decimal value fails, and the dimension stays 0.
        try {
            width = Integer.parseInt(item.getWidth());
        } catch (Exception e) {
            Log.e("asdasd", "convert: parseInt with width error");
        }
        try {
            height = Integer.parseInt(item.getHeight());
        } catch (Exception e) {
            Log.e("asdasd", "convert: parseInt with height error");
        }
        // Two columns share the width left after three gaps. For example, a 1080 px screen with 20
        // px gaps gives (1080 - 60) / 2 = 510 px.
        double cardWidth = (DeviceUtils.getScreenWidth(mContext) - (AutoUtils.getPercentWidthSize(20) * 3)) / 2.0f;
        double radio = 1.0;
        // A missing dimension gives a ratio of 1, so the card is square instead of the division
        // failing or producing zero.
        if (width == 0 || height == 0) {
            radio = 1.0;
        } else {
            radio = height / width;
        }
        // For example, an image 600 wide and 900 high gives a ratio of 1.5, so the card is 510 *
        // 1.5 = 765 px tall.
        double realHeight = cardWidth * radio;
        holder.itemView.getLayoutParams().height = (int) realHeight;
        // pic takes priority; when it is empty, the first entry of the image list is used, and
        // when both are absent no background is loaded.
        if (!TextUtils.isEmpty(item.getPic())) {
            ImageLoader.load(mContext, item.getPic(), (ImageView) holder.getView(R.id.ivBigBg));
        } else {
            if (item.getImage() != null && item.getImage().size() > 0) {
                ImageLoader.load(mContext, item.getImage().get(0), (ImageView) holder.getView(R.id.ivBigBg));
            }
        }
        ImageLoader.load(mContext, item.getLogo(), (ImageView) holder.getView(R.id.ivRedPepoleHead));
        holder.setText(R.id.tvLikeCount, item.getLikes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
