/*
 * A new endless one-second linear spin starts each time the view is attached and is cleared on
 * detach, so the image turns only while it is attached.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lantavan.calldragon.R;

/**
 * The loading image: it turns round and round while the view is on screen.
 */
public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.icon_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is half the view's width and half its height, so the image turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the spin started on attach; a later attach starts a fresh one.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
