package com.lantavan.calldragon.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Cache sizes for the settings screen.
 */
public class DataCleanManager {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The bytes of all files under the folder; 0 for a missing folder.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return folder.length();
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, with up to two decimals, e.g.
     * 1536 gives "1.5KB" and 0 gives "0B".
     */
    public static String getFormatSize(double size) {
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + UNITS[unit];
    }
}
