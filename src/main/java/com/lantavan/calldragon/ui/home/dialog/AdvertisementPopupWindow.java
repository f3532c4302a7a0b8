/*
 * Shows a small floating advertisement image near the bottom-right corner of the screen.
 * `showAdvertisement` loads the first material's image asynchronously. It opens the window only
 * when it is not already showing and marks the response shown. When the image arrives,
 * `setupAdvertisement` sets it and makes it clickable to open the ad page and report a click. It
 * also resizes both the view and the window to a fixed scaled width, with the height derived from
 * the image.
 */
package com.lantavan.calldragon.ui.home.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 首页广告窗口
 */
public class AdvertisementPopupWindow extends PopupWindow {

    private final Context mContext;
    private ImageView mIvPic;

    public AdvertisementPopupWindow(Context context) {
        mContext = context;
        mIvPic = new ImageView(context);
        mIvPic.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts as a square 150 design units wide, scaled to the screen width by `AutoUtils`. The
        // height is replaced once the image is known.
        setHeight(AutoUtils.getPercentWidthSize(150));
        setWidth(AutoUtils.getPercentWidthSize(150));
        setContentView(mIvPic);
    }

    public void showAdvertisement(AdvertisementResponse advertisementResponse) {
        // The response's `hasShown` flag is not checked here. Every call reloads and resets the
        // image, even while the window is already up.
        if (advertisementResponse == null
                || advertisementResponse.getMaterial() == null || advertisementResponse.getMaterial().size() == 0) {
            return;
        }

        final AdMaterial adMaterial = advertisementResponse.getMaterial().get(0);
        ImageLoader.load(mContext, adMaterial.getMaterial_url(), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setupAdvertisement(adMaterial, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                setupAdvertisement(adMaterial, UiUtils.getDrawable(mContext, R.drawable.place_holder_bg));
            }
        });
        // The window opens only if it is not already showing, and the flag is set only in that
        // case. It is placed from the bottom-right corner, offset by 20 and 350 scaled units.
        if (!isShowing()) {
            advertisementResponse.setHasShown(true);
            showAtLocation(mIvPic, Gravity.BOTTOM | Gravity.RIGHT, AutoUtils.getPercentWidthSize(20), AutoUtils.getPercentWidthSize(350));
        }
    }

    private void setupAdvertisement(final AdMaterial adMaterial, Drawable drawable) {
        mIvPic.setImageDrawable(drawable);
        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertisementUtils.startAdPage(mContext, adMaterial);
                AdvertisementUtils.adStatistic(adMaterial.getAd_id(), "1");
            }
        });
        ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
        // Scales the image to the fixed width while keeping its proportions. For example, with a
        // 150-pixel width and a 200x300 image, 150 * 300 / 200 gives a height of 225.
        final int height = AutoUtils.getPercentWidthSize(150) * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        // The layout params are null when no params have been set on the view yet, so a new set is
        // created with the fixed width and the derived height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(AutoUtils.getPercentWidthSize(150), height);
        } else {
            layoutParams.height = height;
            layoutParams.width = AutoUtils.getPercentWidthSize(150);
        }
        // The window height is resized to match the scaled image, also when it already shows.
        setHeight(height);
        if (isShowing()) {
            update(getWidth(), height);
        }
        mIvPic.setLayoutParams(layoutParams);
    }
}
