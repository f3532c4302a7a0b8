package com.dradatro.sino_library.framework.Utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads pictures by URL into image views through Glide. Glide keeps its request under its own tag
 * id, so a view's tag stays free for the screens (the older lists keep row positions there).
 */
public class ImageTool {

    public static void display(Activity activity, ImageView view, String url) {
        Glide.with(activity).load(url).into(new Into(view));
    }

    /** Shows the loading picture until the picture has come, and in its place when it can't be had. */
    public static void displayWithLoadingImage(Activity activity, ImageView view, String url, int loadingId) {
        Glide.with(activity).load(url).apply(RequestOptions.placeholderOf(loadingId).error(loadingId)).into(new Into(view));
    }

    private static class Into extends CustomViewTarget<ImageView, Drawable> {

        Into(ImageView view) {
            super(view);
        }

        @Override
        protected void onResourceLoading(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            view.setImageDrawable(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }
}
