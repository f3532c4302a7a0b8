package com.lantavan.calldragon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantavan.calldragon.utils.UiUtils;

/**
 * A count badge: white text on a red rounded background, shown at the upper right of its target
 * view while the count is above 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = UiUtils.dp2px(context, 4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(UiUtils.dp2px(context, 16));
        setBackground(UiUtils.dp2px(context, 8), Color.RED);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                UiUtils.dp2px(context, 16), Gravity.RIGHT | Gravity.TOP));
        setVisibility(GONE);
    }

    /**
     * A rounded background of the given corner radius (px) and colour.
     */
    public void setBackground(int radius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(color);
        setBackground(background);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Margins in dp from the upper right corner of the target.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        Context context = getContext();
        params.setMargins(UiUtils.dp2px(context, left), UiUtils.dp2px(context, top),
                UiUtils.dp2px(context, right), UiUtils.dp2px(context, bottom));
        setLayoutParams(params);
    }

    /**
     * Puts the badge over the target: in the target's FrameLayout, or else in a FrameLayout that
     * takes the target's place and holds it.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        container.addView(this);
        parent.addView(container, index, params);
    }
}
