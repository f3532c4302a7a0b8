/*
 * Binds each PersonalArticleListBean into the shared item_pesonal_article_list row. convert fills
 * the text and the avatar, then chooses a picture layout. A non-empty single pic string wins over
 * the image list; otherwise the list size selects no picture, a large img_content, or a two- or
 * three-cell strip. An optional goods block is then shown or hidden, and the views used only by
 * live or aiyo rows are hidden last. Because holders are recycled, every branch sets each picture
 * view's visibility itself.
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.PersonalArticleListBean;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.zhy.autolayout.utils.AutoUtils;

public class PersonalCenterArticleAdapter extends BaseQuickAdapter<PersonalArticleListBean, BaseViewHolder> {


    /**
     * Inflates the same layout as the aiyo and live adapters, which is why so many views are
     * hidden at the end of convert.
     */
    public PersonalCenterArticleAdapter() {
        super(R.layout.item_pesonal_article_list);
    }

    /**
     * Here tv_bottom_1 holds the page-view count and tv_bottom_2 the comment count, which is a
     * different mapping from the aiyo rows. No child click listeners are registered.
     */
    @Override
    protected void convert(BaseViewHolder holder, PersonalArticleListBean item) {
        holder
                .setText(R.id.tv_top_post_time, TimeUtil.getStandardDate(item.getCreate_time()))
                .setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_bottom_1, item.getPv())
                .setText(R.id.tv_top_user_name, item.getName())
                .setText(R.id.tv_bottom_2, item.getComment())
        ;
        UserHeadImageView userHeadImageView = holder.getView(R.id.img_top_user_head);
        userHeadImageView.loadHeadImage(item.getLogo());
        // The avatar widget gets both the auth level and a separate icon URL.
        userHeadImageView.setLevel(item.getAuth_level());
        userHeadImageView.loadLevelImage(item.getIcon());

        // When pic is non-empty, the image list is ignored entirely and the cover uses the
        // full-width 16:9 strip in iv_pic1.
        if (!TextUtils.isEmpty(item.getPic())) {
            holder.setGone(R.id.img_content, false)
                    .setGone(R.id.iv_pic2, false)
                    .setGone(R.id.stv_article_pic_total, false)
                    .setGone(R.id.photo_layout, true)
                    .setGone(R.id.iv_shadow, false)
                    .setGone(R.id.iv_pic3, false)
                    .setGone(R.id.iv_pic1, true)
            ;
            ImageView iv_pic1 = holder.getView(R.id.iv_pic1);
            int imageWidth = UiUtils.getScreenWidth(mContext);
            imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2;
            // With a 1080 px screen and a scaled margin of 36, the width is 1008 and the strip
            // height is 567.
            int height = imageWidth * 9 / 16;
            holder.getView(R.id.ll_pic).getLayoutParams().height = height;

            ImageLoader.load(mContext, item.getPic(), iv_pic1);
        } else if (item.getImage() == null || item.getImage().size() == 0) {
            holder.setGone(R.id.photo_layout, false)
                    .setGone(R.id.img_content, false)
            ;
        } else if (item.getImage() != null && item.getImage().size() == 1) {
            holder.setGone(R.id.photo_layout, false);
            holder.setGone(R.id.iv_pic1, false)
                    .setGone(R.id.iv_pic2, false)
                    .setGone(R.id.iv_pic3, false)
                    .setGone(R.id.iv_shadow, false)
                    .setGone(R.id.stv_article_pic_total, false)
                    .setGone(R.id.img_content, true)
            ;

            ImageLoader.load(mContext, item.getImage().get(0), (ImageView) holder.getView(R.id.img_content));
        } else if (item.getImage() != null && item.getImage().size() == 2) {
            holder.setGone(R.id.photo_layout, true);
            int imageWidth = UiUtils.getScreenWidth(mContext);
            // One scaled gap is subtracted before halving. For example, 1080 - 72 - 30 = 978,
            // giving 489 per cell and a height of 275.
            imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20);
            //每张图的宽度
            imageWidth = imageWidth / 2;

            final int height = imageWidth * 9 / 16;
            holder.getView(R.id.ll_pic).getLayoutParams().height = height;
            holder.setGone(R.id.iv_pic1, true).
                    setGone(R.id.iv_pic2, true)
                    .setGone(R.id.iv_pic3, false)
                    .setGone(R.id.iv_shadow, false)
                    .setGone(R.id.stv_article_pic_total, false)
                    .setGone(R.id.img_content, false)
            ;

            ImageLoader.load(mContext, item.getImage().get(0), (ImageView) holder.getView(R.id.iv_pic1));
            ImageLoader.load(mContext, item.getImage().get(1), (ImageView) holder.getView(R.id.iv_pic2));
        } else if (item.getImage() != null && item.getImage().size() >= 3) {
            holder.setGone(R.id.photo_layout, true);
            int imageWidth = UiUtils.getScreenWidth(mContext);
            // Two gaps for three cells: 948 / 3 = 316 per cell, with a strip height of 177.
            imageWidth = imageWidth - AutoUtils.getPercentWidthSize(24) * 2 - AutoUtils.getPercentWidthSize(20) * 2;
            //每张图的宽度
            imageWidth = imageWidth / 3;

            final int height = imageWidth * 9 / 16;
            holder.getView(R.id.ll_pic).getLayoutParams().height = height;
            // Above three images, only the first three load, and the total is shown on a label
            // with a shadow sized to one cell.
            if (item.getImage().size() > 3) {
                //多于三张时显示总张数标签和阴影
                holder.setGone(R.id.stv_article_pic_total, true)
                        .setGone(R.id.iv_shadow, true);
                // The label uses stv_article_pic_total, not the aiyo label, and appends a fixed
                // character to the count, so four images give "4" plus that character.
                holder.setText(R.id.stv_article_pic_total, item.getImage().size() + "图");
                holder.getView(R.id.iv_shadow).getLayoutParams().height = height;
                holder.getView(R.id.iv_shadow).getLayoutParams().width = imageWidth;
            } else {
                holder.setGone(R.id.stv_article_pic_total, false)
                        .setGone(R.id.iv_shadow, false);
            }
            holder.setGone(R.id.iv_pic1, true).
                    setGone(R.id.iv_pic2, true)
                    .setGone(R.id.iv_pic3, true)
                    .setGone(R.id.img_content, false)
            ;
            ImageLoader.load(mContext, item.getImage().get(0), (ImageView) holder.getView(R.id.iv_pic1));
            ImageLoader.load(mContext, item.getImage().get(1), (ImageView) holder.getView(R.id.iv_pic2));
            ImageLoader.load(mContext, item.getImage().get(2), (ImageView) holder.getView(R.id.iv_pic3));
        }
        // The goods block shows only when the item has a goods object. Its want-to-buy figure is
        // the goods' good value followed by a fixed character.
        if (item.getGoods() != null) {
            holder.setGone(R.id.goods_layout, true);
            ImageLoader.load(mContext, item.getGoods().getPic(), (ImageView) holder.getView(R.id.img_goods));
            holder.setText(R.id.tv_goods_description, item.getGoods().getName());
            holder.setText(R.id.tv_num_want_to_buy, item.getGoods().getGood() + "人");
        } else {
            holder.setGone(R.id.goods_layout, false);
        }

        // Besides the live and aiyo views, this also hides tv_bottom_3, which the aiyo adapter
        // leaves alone.
        holder.setGone(R.id.tv_top_right, false)
                .setGone(R.id.img_bottom_user_head, false)
                .setGone(R.id.img_start, false)
                .setGone(R.id.tv_live, false)
                .setGone(R.id.tv_live_join_number, false)
                .setGone(R.id.tv_advertisement, false)
                .setGone(R.id.tv_live_start_time, false)
                .setGone(R.id.stv_aiyo_pic_total, false)
                .setGone(R.id.tv_bottom_user_name, false)
                .setGone(R.id.tv_bottom_4, false)
                .setGone(R.id.bottom_extra, false)
                .setGone(R.id.tv_bottom_3, false)
        ;

    }
}
