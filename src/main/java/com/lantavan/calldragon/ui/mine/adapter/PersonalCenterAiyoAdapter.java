/*
 * Binds each PersonalAiyoListBean into a row of item_pesonal_article_list, the same layout that
 * the article and live adapters in this package inflate. convert fills the header, body and
 * counters and loads the avatar. It then picks a picture arrangement from the number of image URLs
 * and finally hides the views that the shared layout keeps for other kinds of rows. Holders are
 * recycled, so each branch sets visibility explicitly instead of relying on what the layout
 * declares. In BaseQuickAdapter, setGone(id, true) makes a view VISIBLE and setGone(id, false)
 * makes it GONE.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.PersonalAiyoListBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PersonalCenterAiyoAdapter extends BaseQuickAdapter<PersonalAiyoListBean, BaseViewHolder> {
    /**
     * The layout id is the only setup; rows are supplied later through the base adapter's data
     * methods.
     */
    public PersonalCenterAiyoAdapter() {
        super(R.layout.item_pesonal_article_list);
    }

    /**
     * Called once per bind, so every visibility below must be set again for the current item, not
     * just changed from a default.
     */
    @Override
    protected void convert(BaseViewHolder holder, PersonalAiyoListBean item) {
        // tv_bottom_1 carries the comment count and tv_bottom_2 the like count. Only the like text
        // and the like icon get item-child click listeners, so a tap on either goes to whatever
        // OnItemChildClickListener is set on the adapter, while the comment counter does not.
        holder
                .setText(R.id.tv_top_post_time, TimeUtil.getStandardDate(item.getCreate_time()))
                .setText(R.id.tv_top_user_name, item.getUname())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_bottom_1, item.getComment())
                .setText(R.id.tv_bottom_2, item.getLikes())
                .setImageResource(R.id.img_bottom_1, R.drawable.icon_comment)
                .setImageResource(R.id.img_bottom_2, R.drawable.icon_like_gray)
                .addOnClickListener(R.id.tv_bottom_2)
                .addOnClickListener(R.id.img_bottom_2)
        ;
        UserHeadImageView userHeadImageView = holder.getView(R.id.img_top_user_head);
        userHeadImageView.loadHeadImage(item.getLogo());
        userHeadImageView.loadLevelImage(item.getAuth_icon());
        List<String> images = item.getImages();
        int imageCount;
        // A null image list is counted as zero, so the branches below never dereference it.
        if (images == null) {
            imageCount = 0;
        } else {
            imageCount = images.size();
        }
        // With no images, both the picture strip and the single-image view are hidden, and nothing
        // is loaded.
        if (imageCount == 0) {
            holder.setGone(R.id.photo_layout, false)
                    .setGone(R.id.img_content, false)
            ;
        } else if (imageCount == 1) {
            // One image goes into iv_pic1 inside photo_layout rather than into img_content.
            holder.setGone(R.id.img_content, false)
                    .setGone(R.id.iv_pic2, false)
                    .setGone(R.id.stv_aiyo_pic_total, false)
                    .setGone(R.id.photo_layout, true)
                    .setGone(R.id.iv_shadow, false)
                    .setGone(R.id.iv_pic3, false)
            ;
            ImageView iv_pic1 = holder.getView(R.id.iv_pic1);
            int imageWidth = UiUtils.getScreenWidth(mContext);
            // The side margins are a design value of 24 per side, scaled by AutoUtils. On a 1080
            // px screen where the scaled value is 36, the width is 1080 - 72 = 1008.
            imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2;

            // Gives a 16:9 strip with integer division, so 1008 * 9 / 16 = 567. The strip height,
            // not the image width, is what gets written to ll_pic.
            int height = imageWidth * 9 / 16;
            holder.getView(R.id.ll_pic).getLayoutParams().height = height;

            ImageLoader.load(mContext, images.get(0), iv_pic1);
        } else if (imageCount == 2) {
            holder.setGone(R.id.photo_layout, true);
            int imageWidth = UiUtils.getScreenWidth(mContext);
            // Also subtracts one scaled gap of 20 between the two cells. With scaled values 36 and
            // 30, 1080 - 72 - 30 = 978, and halving gives 489 per cell.
            imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20);
            //每张图的宽度
            imageWidth = imageWidth / 2;

            // 489 * 9 / 16 truncates to 275, and ll_pic gets that height.
            final int height = imageWidth * 9 / 16;
            holder.getView(R.id.ll_pic).getLayoutParams().height = height;
            holder.setGone(R.id.iv_pic1, true).
                    setGone(R.id.iv_pic2, true)
                    .setGone(R.id.iv_pic3, false)
                    .setGone(R.id.stv_aiyo_pic_total, false)
                    .setGone(R.id.iv_shadow, false)
                    .setGone(R.id.img_content, false)
            ;

            ImageLoader.load(mContext, images.get(0), (ImageView) holder.getView(R.id.iv_pic1));
            ImageLoader.load(mContext, images.get(1), (ImageView) holder.getView(R.id.iv_pic2));
        } else if (imageCount >= 3) {
            holder.setGone(R.id.photo_layout, true);
            int imageWidth = UiUtils.getScreenWidth(mContext);
            // Three cells leave two gaps: 1080 - 72 - 60 = 948, divided by 3 gives 316, and the
            // height is 316 * 9 / 16 = 177.
            imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20) * 2;
            //每张图的宽度
            imageWidth = imageWidth / 3;

            final int height = imageWidth * 9 / 16;
            holder.getView(R.id.ll_pic).getLayoutParams().height = height;
            // Only the first three URLs are ever shown. Beyond that, a count label and a shadow
            // mark the extra images.
            if (imageCount > 3) {
                //多于三张时显示总张数标签和阴影
                holder.setGone(R.id.stv_aiyo_pic_total, true)
                        .setGone(R.id.iv_shadow, true);
                // The label is the full count followed by a plus sign, so five images show "5+".
                holder.setText(R.id.stv_aiyo_pic_total, imageCount + "+");
                // The shadow is sized to exactly one cell, using the same height and width as each
                // picture.
                holder.getView(R.id.iv_shadow).getLayoutParams().height = height;
                holder.getView(R.id.iv_shadow).getLayoutParams().width = imageWidth;
            } else {
                holder.setGone(R.id.stv_aiyo_pic_total, false)
                        .setGone(R.id.iv_shadow, false);
            }
            // iv_pic1 to iv_pic3 are shown again here because a recycled holder may have hidden
            // iv_pic3 while binding a two-image row.
            holder.setGone(R.id.iv_pic1, true).
                    setGone(R.id.iv_pic2, true)
                    .setGone(R.id.iv_pic3, true)
                    .setGone(R.id.img_content, false)
            ;
            ImageLoader.load(mContext, images.get(0), (ImageView) holder.getView(R.id.iv_pic1));
            ImageLoader.load(mContext, images.get(1), (ImageView) holder.getView(R.id.iv_pic2));
            ImageLoader.load(mContext, images.get(2), (ImageView) holder.getView(R.id.iv_pic3));
        }
        // Hides the live, goods, advertisement, article-count and extra bottom views, which this
        // layout holds only for the other row types.
        holder.setGone(R.id.tv_top_right, false)
                .setGone(R.id.img_bottom_user_head, false)
                .setGone(R.id.img_start, false)
                .setGone(R.id.tv_live, false)
                .setGone(R.id.tv_live_join_number, false)
                .setGone(R.id.goods_layout, false)
                .setGone(R.id.tv_advertisement, false)
                .setGone(R.id.tv_live_start_time, false)
                .setGone(R.id.stv_article_pic_total, false)
                .setGone(R.id.tv_bottom_user_name, false)
                .setGone(R.id.tv_bottom_4, false)
                .setGone(R.id.bottom_extra, false)
        ;
    }
}
