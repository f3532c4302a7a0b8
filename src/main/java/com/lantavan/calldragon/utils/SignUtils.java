package com.lantavan.calldragon.utils;

import android.net.Uri;

import com.lantavan.calldragon.Utils.MD5;

import java.util.Arrays;
import java.util.Random;

/**
 * Signs requests: the sign is the MD5 of the timestamp and the nonce, sorted and joined.
 */
public class SignUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * A random nonce of 16 letters and digits.
     */
    public static String randChar() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getSign(String timestamp, String nonce) {
        String[] parts = {timestamp, nonce};
        Arrays.sort(parts);
        return MD5.GetMD5Code(parts[0] + parts[1]);
    }

    /**
     * The url with the timestamp, nonce and sign query parameters that every request carries (see
     * BaseCallback.onBefore).
     */
    public static String getSignedUrl(String url) {
        String timestamp = TimeUtil.timeStamp();
        String nonce = randChar();
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("timestamp", timestamp)
                .appendQueryParameter("nonce", nonce)
                .appendQueryParameter("sign", getSign(timestamp, nonce))
                .build().toString();
    }
}
