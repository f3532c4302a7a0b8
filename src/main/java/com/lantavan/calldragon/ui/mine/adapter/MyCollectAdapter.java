/*
 * Binds MyCollectAdapter rows for saved items, where the mold string picks the tag text, the image
 * source and the detail screen. Rows are grouped by favorite_time. Each row compares its time with
 * the previous item in mData and shows the time label only at the start of a run. A single
 * listener on the row and the tag opens the detail activity for the mold. Circle rows then
 * override the tag listener to open the circle's own page.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.MyCollectBean;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class MyCollectAdapter extends AutoQuickAdapter<MyCollectBean,AutoViewHolder> {
    public MyCollectAdapter() {
        super(R.layout.item_collect_video);
    }

    @Override
    protected void convert(AutoViewHolder helper, MyCollectBean item) {
        UserHeadImageView headImageView=helper.getView(R.id.iv_headview);
        headImageView.setLevel(item.getAuth_level());
        headImageView.loadHeadImage(item.getLogo());
        headImageView.loadLevelImage(item.getIcon());
        // tv_content is made visible first because the circle branch may hide it, and a reused
        // holder would otherwise stay hidden.
        helper.setGone(R.id.tv_content,true);
        helper.setText(R.id.tv_content,item.getTitle())
                .setText(R.id.tv_username,item.getName())
                .setText(R.id.tv_time, TimeUtil.timeStamp2Date(item.getCreate_time(),"yyyy-MM-dd"));
        // Header rows are subtracted to get the index in mData. The label appears only when the
        // previous item's favorite_time differs. For example, times X, X, Y show the label, hide
        // it, then show it.
        int position=helper.getLayoutPosition()-getHeaderLayoutCount();
        if(position>0 && TextUtils.equals(mData.get(position-1).getFavorite_time(),item.getFavorite_time())){
            helper.setGone(R.id.tv_collect_time,false);
        }else{
            helper.setGone(R.id.tv_collect_time, true)
                    .setText(R.id.tv_collect_time,item.getFavorite_time());
        }
        // Both content and travel open NormalArticleDetailActivity with mid. Video opens
        // LiveDetailActivity with mid and type "live". Circle opens CircleArticleDetailActivity
        // with id rather than mid. Any other mold makes the tap do nothing.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("content", item.getMold())) {
                    Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                    intent.putExtra("id", item.getMid());
                    mContext.startActivity(intent);
                } else if (TextUtils.equals("travel", item.getMold())) {
                    Intent intent = new Intent(mContext, NormalArticleDetailActivity.class);
                    intent.putExtra("id", item.getMid());
                    mContext.startActivity(intent);
                } else if (TextUtils.equals("video", item.getMold())) {
                    Intent intent = new Intent(mContext, LiveDetailActivity.class);
                    intent.putExtra("id",item.getMid());
                    intent.putExtra("type","live");
                    mContext.startActivity(intent);
                } else if (TextUtils.equals("circle", item.getMold())) {
                    Intent intent = new Intent(mContext, CircleArticleDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                }
            }
        };

        helper.itemView.setOnClickListener(onClickListener);
        // The tag shares the row listener until the circle branch below replaces it.
        helper.getView(R.id.tv_tag).setOnClickListener(onClickListener);
        // For content and travel, pic is preferred, then image, and the picture view is hidden
        // when both are empty. This is a separate if rather than an else-if, but the molds differ,
        // so at most one of these branches runs.
        if(TextUtils.equals("content",item.getMold())){
            helper.setGone(R.id.iv_play,false);
            helper.setText(R.id.tv_tag, "文章");
            if(TextUtils.isEmpty(item.getPic())){
                if(TextUtils.isEmpty(item.getImage())){
                    helper.setGone(R.id.iv_pic,false);
                }else {
                    helper.setGone(R.id.iv_pic,true);
                    ImageLoader.load(mContext,item.getImage(), (ImageView) helper.getView(R.id.iv_pic));
                }
            }else{
                helper.setGone(R.id.iv_pic,true);
                ImageLoader.load(mContext,item.getPic(), (ImageView) helper.getView(R.id.iv_pic));
            }
        }
        if(TextUtils.equals("travel",item.getMold())){
            helper.setGone(R.id.iv_play,false);
            helper.setText(R.id.tv_tag, "自驾游");
            if(TextUtils.isEmpty(item.getPic())){
                if(TextUtils.isEmpty(item.getImage())){
                    helper.setGone(R.id.iv_pic,false);
                }else {
                    helper.setGone(R.id.iv_pic,true);
                    ImageLoader.load(mContext,item.getImage(), (ImageView) helper.getView(R.id.iv_pic));
                }
            }else{
                helper.setGone(R.id.iv_pic,true);
                ImageLoader.load(mContext,item.getPic(), (ImageView) helper.getView(R.id.iv_pic));
            }
        } else if(TextUtils.equals("video",item.getMold())){
            helper.setGone(R.id.iv_play,true);
            helper.setText(R.id.tv_tag, "直播");
            // With no cover_image both the play icon and the picture are hidden, undoing the play
            // icon shown just above.
            if(TextUtils.isEmpty(item.getCover_image())){
                helper.setGone(R.id.iv_play,false).setGone(R.id.iv_pic,false);
            }else{
                helper.setGone(R.id.iv_play,true).setGone(R.id.iv_pic,true);
                ImageLoader.load(mContext,item.getCover_image(),(ImageView) helper.getView(R.id.iv_pic));
            }
        } else if(TextUtils.equals("circle",item.getMold())){
            // Circle rows use the circle's name as the tag text.
            helper.setText(R.id.tv_tag, item.getCircle_name());
            helper.setGone(R.id.iv_play,false);

            String text;
            if (!TextUtils.isEmpty(item.getActive_name())) {
                // A non-empty active_name is prepended in orange with a middle dot, and
                // Html.fromHtml renders the font tag.
                text = "<font color='#F6A623'>" + item.getActive_name() + "·</font>" + item.getTitle();
            } else {
                text = item.getTitle();
            }
            // The title text is preferred, then body as plain text; the content line is hidden
            // when both are empty.
            if (!TextUtils.isEmpty(text)) {
                helper.setText(R.id.tv_content, Html.fromHtml(text));
            } else if (!TextUtils.isEmpty(item.getBody())) {
                helper.setText(R.id.tv_content, item.getBody());
            } else {
                helper.setGone(R.id.tv_content,false);
            }

            // The picture comes from image first, then from body_video's cover with the play icon;
            // it is hidden when there is no image and body_video is null.
            if(TextUtils.isEmpty(item.getImage()) && item.getBody_video()==null){
                helper.setGone(R.id.iv_pic,false);
            }else if(!TextUtils.isEmpty(item.getImage())){
                helper.setGone(R.id.iv_pic,true);
                ImageLoader.load(mContext,item.getImage(), (ImageView) helper.getView(R.id.iv_pic));
            }else {
                helper.setGone(R.id.iv_play,true).setGone(R.id.iv_pic,true);
                ImageLoader.load(mContext, item.getBody_video().getCover_image(), (ImageView) helper.getView(R.id.iv_pic));
            }

            // This replaces the shared listener on the tag only, so the tag opens
            // CircleCenterActvity with circle_id while the row still opens the article.
            helper.getView(R.id.tv_tag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, CircleCenterActvity.class);
                    intent.putExtra("id",item.getCircle_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
