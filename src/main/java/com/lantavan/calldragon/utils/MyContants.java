package com.lantavan.calldragon.utils;

import android.text.TextUtils;

public class MyContants {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkCellPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The text with its characters from start to end (both counted from 0) shown as "*", as a
     * mobile is shown to others: ("13812345678", 3, 6) gives "138****5678".
     */
    public static String getChangePwStr(String text, int start, int end) {
        StringBuilder masked = new StringBuilder(text);
        for (int i = start; i <= end && i < masked.length(); i++) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }
}
