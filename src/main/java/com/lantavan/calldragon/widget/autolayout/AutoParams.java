package com.lantavan.calldragon.widget.autolayout;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Scales the layout params that a child's XML gives in px from the design to the screen, as the Auto layouts do for
 * their children; sizes in other units are left alone.
 */
final class AutoParams {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private AutoParams() {
    }

    static <P extends ViewGroup.MarginLayoutParams> P scale(AttributeSet attrs, P lp) {
        if (isPx(attrs, "layout_width")) {
            lp.width = width(lp.width);
        }
        if (isPx(attrs, "layout_height")) {
            lp.height = height(lp.height);
        }
        boolean all = isPx(attrs, "layout_margin");
        lp.setMargins(all || isPx(attrs, "layout_marginLeft") ? width(lp.leftMargin) : lp.leftMargin,
                all || isPx(attrs, "layout_marginTop") ? height(lp.topMargin) : lp.topMargin,
                all || isPx(attrs, "layout_marginRight") ? width(lp.rightMargin) : lp.rightMargin,
                all || isPx(attrs, "layout_marginBottom") ? height(lp.bottomMargin) : lp.bottomMargin);
        return lp;
    }

    private static int width(int px) {
        return AutoUtils.getPercentWidthSize(px);
    }

    private static int height(int px) {
        return AutoUtils.getPercentHeightSize(px);
    }

    /** Compiled XML gives a px dimension as text like "24.0px". */
    private static boolean isPx(AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(ANDROID, name);
        return value != null && value.endsWith("px");
    }
}
