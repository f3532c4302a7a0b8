package com.lantavan.calldragon.Utils;

import android.content.Context;

import com.lantavan.calldragon.utils.UiUtils;

public class ViewTools {

    private static long lastClickTime;

    /** True for a click that comes within half a second of the one before, which is then ignored. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dp) {
        return UiUtils.dp2px(context, dp);
    }
}
