/*
 * Shows a message briefly in a toast over the given context.
 */
package com.dradatro.sino_library.framework.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
