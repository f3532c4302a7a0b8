/*
 * Reads facts about the device and the installed app from system services and resources. Each
 * method takes a Context and keeps no state of its own, except getUniqueID, which may store a
 * generated id in the "device" preferences.
 */
package com.lantavan.calldragon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The device's id, the same on every call: ANDROID_ID, else a random id kept for this install.
     */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID falls through to the id kept in the "device" preferences.
        if (id != null) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = preferences.getString("id", null);
        if (id == null) {
            // A UUID without its dashes, which leaves 32 hex digits; it lasts until the app's data
            // is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but later reads of the same preferences already see
            // the new value.
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives "" here and 0 for the version code below, never an exception.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean netIsConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status_bar_height, or 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
