package com.lantavan.calldragon.widget.banner;

import android.content.Context;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The app's banner, made in code: a ConvenientBanner whose pages are set with setPages.
 */
public class BannerView<T> extends ConvenientBanner<T> {

    public BannerView(Context context) {
        super(context);
    }
}
