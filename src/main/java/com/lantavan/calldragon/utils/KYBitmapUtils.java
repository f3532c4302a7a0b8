package com.lantavan.calldragon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes large images scaled down, to keep their bitmaps small. Each method reads its stream to
 * the end, so the two calls need two streams of the same image.
 */
public class KYBitmapUtils {

    private static final int MAX_EDGE = 1280;

    /**
     * The power of two by which the image must be scaled down so its longer edge is at most 1280
     * px, e.g. 4000x3000 gives 4; 1 for a small or unreadable image.
     */
    public static int getBigBitmapinSampleSize(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        int edge = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (edge / sampleSize > MAX_EDGE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap OpenBigBitmapWithZOOM(InputStream in, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeStream(in, null, options);
    }
}
