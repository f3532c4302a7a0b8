// Stand-in for AutoLayout (com.zhy.autolayout), not served: sizes given in px of the design (the manifest's meta-data
// design_width and design_height) scaled to this screen.
package com.zhy.autolayout.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    private static int sDesignWidth;
    private static int sDesignHeight;

    private static void init() {
        if (sDesignWidth != 0) {
            return;
        }
        Application app = ActivityThread.currentApplication();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            sDesignWidth = Integer.parseInt(String.valueOf(metaData.get("design_width")));
            sDesignHeight = Integer.parseInt(String.valueOf(metaData.get("design_height")));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int scale(int val, int screen, int design) {
        int size = (int) ((long) val * screen / design);
        return size == 0 && val > 0 ? 1 : size;
    }

    private static DisplayMetrics metrics() {
        return ActivityThread.currentApplication().getResources().getDisplayMetrics();
    }

    public static int getPercentWidthSize(int val) {
        init();
        return scale(val, metrics().widthPixels, sDesignWidth);
    }

    public static int getPercentHeightSize(int val) {
        init();
        return scale(val, metrics().heightPixels, sDesignHeight);
    }

    /**
     * Scales the view's own sizes, margins and padding, taken as design px (for a list row's root, whose layout
     * parent is not an Auto layout).
     */
    public static void auto(View view) {
        // This stub scales the view again on each call; AutoLayout tags the view the first time it
        // scales it and skips that view afterwards.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = getPercentHeightSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(getPercentWidthSize(mlp.leftMargin), getPercentHeightSize(mlp.topMargin),
                        getPercentWidthSize(mlp.rightMargin), getPercentHeightSize(mlp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
    }
}
