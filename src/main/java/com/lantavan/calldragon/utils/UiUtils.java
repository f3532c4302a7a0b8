/*
 * Helpers for views: the application context from SampleApplicationLike, colours and drawables
 * through ContextCompat, dp to px, screen sizes passed through from DeviceUtils, and a regex
 * filter for EditText input.
 */
package com.lantavan.calldragon.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.lantavan.calldragon.app.SampleApplicationLike;

public class UiUtils {

    public static Context getContext() {
        return SampleApplicationLike.getInstance();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The drawable comes with its bounds set to its own size, so it can go straight to
     * setCompoundDrawables.
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceUtils.getStatusBarHeight(context);
    }

    /**
     * Only edits whose resulting text matches the regex are accepted; any other typed or pasted
     * text is dropped.
     */
    public static void setEditTextInputType(EditText editText, final String regex) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The text the field would hold after the edit: dest before the replaced range,
                // the new characters, then dest after it, so typing "5" at the end of "12" tests
                // "125".
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Null keeps the edit as typed, while "" drops it; deleting everything tests the
                // empty string, so a regex that rejects "" keeps the field from being cleared.
                return result.matches(regex) ? null : "";
            }
        }});
    }
}
