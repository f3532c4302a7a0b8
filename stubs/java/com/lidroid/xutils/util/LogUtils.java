// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils), not served: error lines in the Android log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String message) {
        Log.e("xUtils", message);
    }
}
