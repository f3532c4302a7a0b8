package com.lantavan.calldragon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The device's id, the same on every call: ANDROID_ID, else a random id kept for this install.
     */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
