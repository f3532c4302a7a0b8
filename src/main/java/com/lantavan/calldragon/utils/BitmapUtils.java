package com.lantavan.calldragon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * null when the file is missing or is no image.
     */
    public static Bitmap getLocalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
