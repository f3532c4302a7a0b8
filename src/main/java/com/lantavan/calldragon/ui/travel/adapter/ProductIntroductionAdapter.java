/*
 * Displays a product description as a sequence of text blocks and images, choosing one of two
 * layouts by item type. Text goes into a disabled EditText. Images are sized to the screen width
 * minus 40 units, first with a 16:9 placeholder height and then at the loaded image's own aspect
 * ratio. Spacing depends on position: an image that follows text gets a smaller top gap, and only
 * the last item gets a bottom margin.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.TravelProductDetail;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 商品详情adapter
 */
public class ProductIntroductionAdapter extends BaseMultiItemQuickAdapter<TravelProductDetail.DetailBean.IntroBean.ContentBean, AutoViewHolder> {

    /**
     * Values that each item's getItemType returns, mapped to layouts in the constructor.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    public ProductIntroductionAdapter() {
        super(new ArrayList<>());
        addItemType(TYPE_TEXT, R.layout.item_article_edit_text);
        addItemType(TYPE_IMAGE, R.layout.item_article_content_photo);
    }

    @Override
    protected void convert(AutoViewHolder helper, TravelProductDetail.DetailBean.IntroBean.ContentBean item) {
        // Index in the data list with header views excluded, used to detect the last item.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        switch (helper.getItemViewType()) {
            case TYPE_TEXT:
                convertText(helper, item);
                break;
            case TYPE_IMAGE:
                convertImage(helper, item);
                break;
        }

        // The last item gets 20 units of bottom margin, and every other row is reset to 0, which
        // matters because rows are recycled.
        if (position == getData().size() - 1) {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(40 / 2);
        } else {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(0);
        }
    }

    private void convertText(AutoViewHolder helper, TravelProductDetail.DetailBean.IntroBean.ContentBean item) {
        EditText etText = helper.getView(R.id.et_text);
        // Disabled so the edit-text layout only displays the text.
        etText.setEnabled(false);
        etText.setText(item.getText());
    }

    private void convertImage(final AutoViewHolder helper, TravelProductDetail.DetailBean.IntroBean.ContentBean item) {
        // The photo layout also holds a delete icon and a duration label, and both are hidden
        // here.
        helper.setGone(R.id.img_delete, false)
                .setGone(R.id.tv_duration, false);

        final ImageView ivImage = helper.getView(R.id.image_view);

        final String url = Urls.getImageUrl(item.getUrl());
        // Tagging the view with its URL lets the load callback check whether the view still shows
        // this item.
        ivImage.setTag(url);
        final int screenWidth = UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(80 / 2);
        ivImage.getLayoutParams().width = screenWidth;
        // Placeholder height at 16:9; a 1040 px width gives 585 px until the image arrives.
        ivImage.getLayoutParams().height = screenWidth * 9 / 16;
        int uiIndex = helper.getLayoutPosition() - getHeaderLayoutCount();
        // The 10-unit gap is used only when uiIndex is at least 2 and the previous item is text;
        // in every other case the gap is 20 units.
        if (uiIndex - 1 > 0 && mData.get(uiIndex - 1).getItemType() == TYPE_TEXT) {
            ((ViewGroup.MarginLayoutParams) ivImage.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(20 / 2);
        } else {
            ((ViewGroup.MarginLayoutParams) ivImage.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(40 / 2);
        }
        ImageLoader.load(mContext, url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Skip results for views that were recycled to show another image
                if (TextUtils.equals(url, (CharSequence) ivImage.getTag())) {
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    ivImage.getLayoutParams().width = screenWidth;
                    // The height follows the image's aspect ratio; an 800×600 image at 1040 px
                    // width gets 780 px.
                    ivImage.getLayoutParams().height = screenWidth * height / width;
                    ivImage.setImageDrawable(resource);

                    // Animated GIFs are started here because the drawable is set on the view by
                    // hand.
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                    }
                }
            }
        });
    }
}
