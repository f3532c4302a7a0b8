package com.lantavan.calldragon.utils;

import android.net.Uri;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
        return md5(parts[0] + parts[1]);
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

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
