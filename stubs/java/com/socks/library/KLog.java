// Stand-in for KLog (com.socks.library), which no registry serves: logging through android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {

    private static final String TAG = "KLog";

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }

    public static void e(Object tag, Object msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
