/*
 * Binds video rows: the cover image, the author logo, the description and the like count. Tapping
 * a row opens VideoArticleDetailActivity for that video's id.
 */
package com.lantavan.calldragon.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.Master;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class GrilVideoAdapter extends AutoQuickAdapter<Master.VideoListBean, AutoViewHolder> {

    public GrilVideoAdapter() {
        super(R.layout.item_gril_video_show);
    }

    @Override
    protected void convert(AutoViewHolder holder, final Master.VideoListBean item) {
        ImageLoader.load(mContext, item.getCover_image(), (ImageView) holder.getView(R.id.ivVideo));
        ImageLoader.load(mContext, item.getLogo(), (ImageView) holder.getView(R.id.ivRedPepoleHead));
        // setText returns the holder, so the two text bindings chain.
        holder.setText(R.id.tvVideo, item.getDescription()).setText(R.id.tvVideoLike, item.getLikes());
        // The listener is set again on every bind and captures the current item, so a recycled row
        // opens the right video.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoArticleDetailActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
