package com.lantavan.calldragon.utils;

import android.text.TextUtils;

public class MyContants {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkCellPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
