/*
 * Passes the app's version name and the screen width through from DeviceUtils for code in this
 * package.
 */
package com.lantavan.calldragon.Utils;

import android.content.Context;

import com.lantavan.calldragon.utils.DeviceUtils;

public class WindowManagerUtil {

    public static String getPackageVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }
}
