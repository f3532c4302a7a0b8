package com.lantavan.calldragon.Utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the older views.
 */
public class KYAnimationUtil {

    /** A move from one place to another over the duration (ms), after the delay (ms); the view stays where it ends. */
    public Animation setTranslate(float fromX, float toX, float fromY, float toY, long duration, long delay) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setFillAfter(true);
        return animation;
    }
}
