/*
 * Binds one recommended-feed item to a list row whose views ButterKnife injects into the annotated
 * fields, then switches groups of those views between VISIBLE and GONE depending on the item's
 * mold. convert sets the body text and picks a photo arrangement. Each arrangement first hides a
 * container's children and then re-shows only what its case needs, ending in setPhotoSize, which
 * sizes the picture strip from the cached screen width. The constructor must finish binding before
 * convert runs, because every helper reads the bound fields.
 */
package com.lantavan.calldragon.ui.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.RecommendListBean;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class ArticleItemViewHolder extends AutoViewHolder {

    //<editor-fold desc="top_layout">

    @BindView(R.id.img_top_user_head)
    UserHeadImageView imgTopUserHead;
    @BindView(R.id.tv_top_user_name)
    TextView tvTopUserName;
    @BindView(R.id.tv_top_post_time)
    TextView tvTopPostTime;
    @BindView(R.id.img_top_right)
    ImageView imgTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.top_user_layout)
    AutoLinearLayout topUserLayout;
    //</editor-fold>

    //<editor-fold desc="content_layout">
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_content)
    ImageView imgContent;
    @BindView(R.id.content_layout)
    AutoLinearLayout contentLayout;
    @BindView(R.id.tv_live)
    SuperTextView tvLive;
    @BindView(R.id.tv_live_join_number)
    SuperTextView tvLiveJoinNumber;
    @BindView(R.id.stv_article_pic_total)
    SuperTextView stvArticlePicTotal;
    @BindView(R.id.stv_aiyo_pic_total)
    SuperTextView stvAiyoPicTotal;
    @BindView(R.id.iv_pic1)
    ImageView ivPic1;
    @BindView(R.id.iv_pic2)
    ImageView ivPic2;
    @BindView(R.id.iv_pic3)
    ImageView ivPic3;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.tv_live_start_time)
    SuperTextView tvLiveStartTime;
    @BindView(R.id.tv_advertisement)
    SuperTextView tvAdvertisement;
    @BindView(R.id.photo_layout)
    AutoRelativeLayout photoLayout;
    @BindView(R.id.ll_pic)
    AutoLinearLayout ll_pic;
    //</editor-fold>

    //<editor-fold desc="goods_layout">
    @BindView(R.id.img_goods)
    ImageView imgGoods;
    @BindView(R.id.tv_goods_description)
    TextView tvGoodsDescription;
    @BindView(R.id.tv_num_want_to_buy)
    TextView tvNumWantToBuy;
    @BindView(R.id.goods_layout)
    AutoLinearLayout goodsLayout;
    //</editor-fold>

    //<editor-fold desc="bottom_layout">
    @BindView(R.id.img_bottom_user_head)
    UserHeadImageView imgBottomUserHead;
    @BindView(R.id.tv_bottom_user_name)
    TextView tvBottomUserName;
    @BindView(R.id.img_bottom_1)
    ImageView imgBottom1;
    @BindView(R.id.tv_bottom_1)
    TextView tvBottom1;
    @BindView(R.id.img_bottom_2)
    ImageView imgBottom2;
    @BindView(R.id.tv_bottom_2)
    TextView tvBottom2;
    @BindView(R.id.bottom_extra)
    AutoLinearLayout bottomExtra;
    @BindView(R.id.tv_make_top)
    SuperTextView tvMakeTop;
    @BindView(R.id.tv_bottom_3)
    TextView tvBottom3;
    /**
     * Bound to the tv_bottom_4 id; the field name differs from the id, so search by the id when
     * editing the layout.
     */
    @BindView(R.id.tv_bottom_4)
    TextView tvBottomTime;
    @BindView(R.id.bottom_user_layout)
    AutoLinearLayout bottomUserLayout;
    //</editor-fold>

    private final Context mContext;
    /**
     * Screen width in pixels, read once per holder and used by setPhotoSize as the full row width.
     */
    private final int screenWidth;

    /**
     * Binding has to come first: the fields stay null until ButterKnife.bind fills them, and a
     * missing or mistyped required view makes the bind throw here.
     */
    public ArticleItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = view.getContext();
        screenWidth = UiUtils.getScreenWidth(mContext);
    }

    /**
     * Sets the text for every mold, but changes the photo area only for the three known molds. An
     * unknown mold, or a dynamic item with a null or empty image list, leaves the photo area's
     * visibility as the previous call set it. TextUtils.equals accepts a null mold, which then
     * matches nothing.
     */
    public void convert(RecommendListBean bean) {
        String type = bean.getMold();
        tvContent.setText(bean.getContent());
        if (TextUtils.equals(type, "dynamic")) {
            //动态
            if (bean.getImage() != null && !bean.getImage().isEmpty()) {
                // The image count becomes the slot count; setPhotoSize caps it at three, so five
                // images still give three slots.
                showPhoto(bean.getImage().size());
            }
        } else if (TextUtils.equals(type, "video")) {
            //视频
            showVideoPhoto();
        } else if (TextUtils.equals(type, "content")) {
            //文章
            hideAllChild(photoLayout);
        }
    }

    private void showBottomLayout1() {
        showAllChild(bottomUserLayout);
        hideViews(bottomExtra);
    }

    private void showBottomLayout2() {
        hideAllChild(bottomUserLayout);
        showViews(imgBottom1, imgBottom2,tvBottom1,tvBottom2);

    }

    private void showBottomLayout3() {
        showAllChild(bottomUserLayout);

        hideViews(imgBottomUserHead, tvBottomUserName, tvBottomTime, bottomExtra,tvMakeTop);

    }

    private void showBottomLayout4() {
        hideViews(bottomUserLayout);
        hideViews(tvBottom1,bottomExtra);
    }

    /**
     * Video uses one picture slot and also makes imgStart visible.
     */
    private void showVideoPhoto() {
        hideAllChild(photoLayout);
        showViews(ll_pic, imgStart);
        setPhotoSize(1);
    }

    private void showAdvertisementPhoto() {
        hideAllChild(photoLayout);
        setPhotoSize(1);
    }

    /**
     * Unlike the other arrangements, this one starts with everything visible and then hides the
     * extras, leaving one slot next to the live labels.
     */
    private void showLivePhoto() {
        showAllChild(photoLayout);
        hideViews(stvAiyoPicTotal, stvArticlePicTotal, tvAdvertisement, ivPic2, ivPic3);
        setPhotoSize(1);
    }

    /**
     * Order matters: hiding ll_pic's children clears slots that an earlier bind showed, and
     * setPhotoSize then re-shows only the first num of them.
     */
    private void showPhoto(int num) {
        hideAllChild(photoLayout);
        showViews(ll_pic);
        hideAllChild(ll_pic);
        setPhotoSize(num);
    }

    /**
     * Splits the screen width, minus two 24-unit side insets and (num - 1) 20-unit gaps, evenly
     * across num slots, then sets a 16:9 height. Example, if getPercentWidthSize returns its
     * argument on a 1080-pixel screen: num 3 gives margin 40, per (1080 - 48 - 40) / 3 = 330 and
     * height 330 * 9 / 16 = 185. num 0 would divide by zero; the callers pass 1 or a non-empty
     * list size.
     */
    private void setPhotoSize(int num) {
        if (num > 3) {
            num = 3;
        }
        hideViews(imgContent);
        int margin = AutoUtils.getPercentWidthSize(20) * (num - 1);
        int per = (this.screenWidth - ((AutoUtils.getPercentWidthSize(24) * 2) + margin)) / num;
        int height = (per * 9) / 16;
        if (num == 3) {
            showViews(ivPic1, ivPic2, ivPic3);
        } else if (num == 2) {
            showViews(ivPic1, ivPic2);
            hideViews(ivPic3);
        } else {
            showViews(ivPic1);
            hideViews(ivPic2, ivPic3);
        }
        // per serves only to derive this height; no width is set here.
        ll_pic.getLayoutParams().height = height;
    }

    private static final String TAG = "main";


    //<editor-fold desc="show and hide layout">
    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only direct children, never the parent itself or deeper descendants; a parent that is
     * not a ViewGroup is ignored.
     */
    private void hideAllChild(View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                hideViews(v);
            }
        }
    }

    /**
     * Makes each direct child VISIBLE, so callers must hide any unwanted child afterwards, as
     * showLivePhoto does.
     */
    private void showAllChild(View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                showViews(v);
            }
        }
    }
    //</editor-fold>
}
