/*
 * Formats numeric strings for display and falls back to fixed text when the input is empty or not
 * a number.
 */
package com.lantavan.calldragon.utils;

import android.text.TextUtils;

public class NumberUtils {

    /**
     * Counts above 10000 are shown in units of 万 with one decimal, e.g. "12345" gives "1.2万".
     * 10000 itself and smaller values return the input unchanged, and empty or non-integer text
     * gives "0".
     */
    public static String formatNum(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        try {
            int value = Integer.parseInt(s);
            if (value > 10000) {
                return String.format("%.1f万", value / 10000.0);
            }
            return s;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "0";
    }




    /**
     * Rounds to one decimal, e.g. "12.345" gives "12.3". Anything below 0.005, negatives included,
     * becomes "0.0", and unparseable text is returned as it is.
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        try {
            Double m = Double.valueOf(money);
            if (m < 0.005) {
                return "0.0";
            }
            return String.format("%.1f", m);
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String formatMoney(double money) {

            return  String.format("%.1f", money);

    }
}
