package com.lantavan.calldragon.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 digest of the text, in lower-case hex. */
    public static String GetMD5Code(String text) {
        try {
            return MCrypt.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
