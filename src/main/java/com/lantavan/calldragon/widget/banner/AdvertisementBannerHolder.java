/*
 * Supplies ConvenientBanner pages for advertisements. createView makes a centre-cropped ImageView
 * for a page, and UpdateUI fills it from the ad's first material. That means loading its picture
 * and setting a tap that opens the ad's target page, then reports a statistic for the ad. An ad
 * with no materials leaves the view as it was.
 */
package com.lantavan.calldragon.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.model.response.AdvertisementResponse;
import com.lantavan.calldragon.utils.AdvertisementUtils;
import com.lantavan.calldragon.utils.ImageLoader;

import java.util.List;

/**
 * Banner page of an advertisement: the picture of its first material, filling the page; a tap opens its target.
 */
public class AdvertisementBannerHolder implements Holder<AdvertisementResponse> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // Kept in a field so that UpdateUI fills the same view that createView returned.
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, AdvertisementResponse data) {
        List<AdMaterial> materials = data.getMaterial();
        // A null or empty material list skips loading and the click setup.
        if (materials != null && !materials.isEmpty()) {
            final AdMaterial adMaterial = materials.get(0);
            ImageLoader.load(context, adMaterial.getMaterial_url(), mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target page is opened first, and the statistic call with "1" follows it
                    // on the same tap.
                    AdvertisementUtils.startAdPage(context, adMaterial);
                    AdvertisementUtils.adStatistic(adMaterial.getAd_id(), "1");
                }
            });
        }
    }
}
