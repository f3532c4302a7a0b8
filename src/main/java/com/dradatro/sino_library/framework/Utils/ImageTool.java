package com.dradatro.sino_library.framework.Utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures by URL into image views through Glide.
 */
public class ImageTool {

    public static void display(Activity activity, ImageView view, String url) {
        Glide.with(activity).load(url).into(view);
    }

    /** Shows the loading picture until the picture has come, and in its place when it can't be had. */
    public static void displayWithLoadingImage(Activity activity, ImageView view, String url, int loadingId) {
        Glide.with(activity).load(url).apply(RequestOptions.placeholderOf(loadingId).error(loadingId)).into(view);
    }
}
