/*
 * Builds a display string of Chinese names for the given Android permissions, joined with the
 * enumeration comma and ended with a full stop.
 */
package com.lantavan.calldragon.utils.thirdPartyInitUtils;

import android.Manifest;

public class PermissionUtils {

    public static String getPermissionName(String... permission){
        StringBuilder builder = new StringBuilder();
        for (int i = 0, l = permission.length; i < l; i++) {
            switch (permission[i]){
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    builder.append("外置储存");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    builder.append("位置");
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    builder.append("设备信息");
                    break;
                case Manifest.permission.CAMERA:
                    builder.append("相机");
                    break;
                default:
                    break;
            }
            // The separator is appended even for unrecognised permissions, so one known permission
            // followed by an unknown one gives the name, a comma and then only the full stop; no
            // arguments give an empty string.
            if (i == l - 1){
                builder.append("。");
            }else {
                builder.append("、");
            }
        }
        return builder.toString();
    }
}
