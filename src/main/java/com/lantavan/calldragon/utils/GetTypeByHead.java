package com.lantavan.calldragon.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file's type read from its first bytes rather than from its name.
 */
public class GetTypeByHead {

    /**
     * True when the file starts with "GIF8" (GIF87a or GIF89a); false for anything else or an
     * unreadable file.
     */
    public static boolean isGif(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == head.length && "GIF8".equals(new String(head, "US-ASCII"));
        } catch (IOException e) {
            return false;
        }
    }
}
