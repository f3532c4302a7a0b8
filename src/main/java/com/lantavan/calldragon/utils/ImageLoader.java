package com.lantavan.calldragon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lantavan.calldragon.R;

import java.io.File;

/**
 * Image loading through Glide. The model may be a URL or path string, a Uri, a File or a drawable
 * resource id.
 */
public class ImageLoader {

    /**
     * Shows place_holder_bg while loading and when loading fails.
     */
    public static void load(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, R.drawable.place_holder_bg);
    }

    /**
     * A placeholder of 0 or less means none.
     */
    public static void load(Context context, Object model, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public static void load(Context context, Object model, Target<Drawable> target) {
        Glide.with(context).load(model).into(target);
    }

    public static void loadAsBitmap(Context context, Object model, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(model).into(target);
    }

    /**
     * Hands over the downloaded file in Glide's disk cache.
     */
    public static void loadAsFile(Context context, Object model, Target<File> target) {
        Glide.with(context).downloadOnly().load(model).into(target);
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
