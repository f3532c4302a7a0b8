/*
 * Shows an advertisement image in a full-screen, transparent dialog that can only be closed by its
 * close icon. `showAdvertisement` takes the first material of a response that has not been shown
 * yet and marks it shown. It then starts loading the image asynchronously and shows the dialog at
 * once. When the load finishes, or fails and falls back to a placeholder, `setupAdvertisement`
 * sets the picture. It also makes the picture open the ad page and report a click, and resizes the
 * picture to keep its aspect ratio.
 */
package com.lantavan.calldragon.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.AutoFrameLayout;

/**
 * 广告弹框样式
 */
public class AdvertisementDialog extends Dialog {

    private View mRootView;
    private ImageView mIvClose;
    private View mLine;
    private ImageView mIvPic;
    private SuperTextView mStvAdvertisement;
    private AutoFrameLayout mImageContainer;

    public AdvertisementDialog(Context context) {
        // The transparent-background style, together with the match-parent window size set below,
        // lets the layout draw over the whole screen.
        super(context, R.style.dialog_transparent_bg);
        setContentView(R.layout.view_pop_advertisement_dialog);
        mRootView = findViewById(R.id.root_view);
        mIvClose = (ImageView) findViewById(R.id.riv_close);
        mLine = findViewById(R.id.line);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mStvAdvertisement = (SuperTextView) findViewById(R.id.stv_advertisement);
        mImageContainer = (AutoFrameLayout) findViewById(R.id.image_container);

        Window window = getWindow();
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Back presses and outside touches are ignored. The close icon's listener is the only
        // dismiss path set up in this class.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAdvertisement(AdvertisementResponse advertisementResponse) {
        // The response's `hasShown` flag makes each response object one-shot. A second call with
        // the same object returns here. A null or empty material list also shows nothing.
        if (advertisementResponse == null
                || advertisementResponse.hasShown()
                || advertisementResponse.getMaterial() == null || advertisementResponse.getMaterial().size() == 0) {
            return;
        }

        // Only the first material is used. The flag is set before the image loads, so a failed
        // load still counts as shown.
        final AdMaterial adMaterial = advertisementResponse.getMaterial().get(0);
        advertisementResponse.setHasShown(true);
        // The load is asynchronous, while `show()` below runs immediately. The dialog can appear
        // before its picture arrives. On failure the placeholder drawable is used, so the ad stays
        // clickable.
        ImageLoader.load(getContext(), adMaterial.getMaterial_url(), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setupAdvertisement(adMaterial, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                setupAdvertisement(adMaterial, UiUtils.getDrawable(getContext(), R.drawable.place_holder_bg));
            }
        });

        show();
    }

    private void setupAdvertisement(final AdMaterial adMaterial, final Drawable drawable) {
        mIvPic.setImageDrawable(drawable);
        // A tap opens the ad's target page and records a statistic for the ad id with the value
        // "1". The dialog is not dismissed.
        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertisementUtils.startAdPage(getContext(), adMaterial);
                AdvertisementUtils.adStatistic(adMaterial.getAd_id(), "1");
            }
        });
        // Keeps the image aspect ratio at the view's width. For example, width 600 with an 800x400
        // image gives height 300. It runs once mIvPic has been laid out, as the picture may come
        // before the dialog shows.
        mIvPic.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
                layoutParams.height = mIvPic.getWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                mIvPic.setLayoutParams(layoutParams);
            }
        });
    }
}
