package com.lantavan.calldragon.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;

/**
 * Sizes, the manifest's meta-data, share texts and dates for the older screens.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return UiUtils.dp2px(context, dp);
    }

    /** The manifest's meta-data value of the key (such as the channel), or null when there is none. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The text of a share: the brief, at most 100 characters, "" for none. */
    public static String getBrief(String brief) {
        if (brief == null) {
            return "";
        }
        return brief.length() > 100 ? brief.substring(0, 100) + "…" : brief;
    }

    public static String getStandardDate(String timestamp) {
        return TimeUtil.getStandardDate(timestamp);
    }

    public static String timeStamp2Date(String timestamp) {
        return TimeUtil.timeStamp2Date(timestamp);
    }

    public static String timeStamp3Date(String timestamp) {
        return TimeUtil.timeStamp3Date(timestamp);
    }

    public static String timeStamp4Date(String timestamp) {
        return TimeUtil.timeStamp4Date(timestamp);
    }
}
