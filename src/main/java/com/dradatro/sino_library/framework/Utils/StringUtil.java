/*
 * Tells whether text is null or of length zero, using TextUtils.
 */
package com.dradatro.sino_library.framework.Utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
