/*
 * Null-or-empty check, passed straight to StringUtil.isEmpty.
 */
package com.dradatro.sino_library.framework.Utils;

public class ValidUtil {

    public static boolean isNullOrEmpty(String text) {
        return StringUtil.isEmpty(text);
    }
}
