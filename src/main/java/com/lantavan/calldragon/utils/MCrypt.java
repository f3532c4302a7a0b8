package com.lantavan.calldragon.Utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the ids that requests carry (UserInfoBean.getMember_id), with the key and the
 * IV that the back end shares, so that it can read them: the settings calldragon.mcrypt.key and
 * calldragon.mcrypt.iv (Java system properties of 16 characters each).
 */
public class MCrypt {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public MCrypt() {
        key = new SecretKeySpec(System.getProperty("calldragon.mcrypt.key", "calldragon-key-1")
                .getBytes(StandardCharsets.UTF_8), "AES");
        iv = new IvParameterSpec(System.getProperty("calldragon.mcrypt.iv", "calldragon-iv-01")
                .getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
