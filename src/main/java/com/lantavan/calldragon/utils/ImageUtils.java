package com.lantavan.calldragon.utils;

public class ImageUtils {

    /**
     * The size to show an image at: keeps its aspect ratio, shrinks it so the longer edge is at most
     * maxEdge and enlarges it so the shorter edge is at least minEdge (a very long image is then cut
     * to maxEdge). An unknown size gives a minEdge square. Returns {width, height}.
     */
    public static int[] getThumbnailDisplaySize(float width, float height, float maxEdge, float minEdge) {
        if (width <= 0 || height <= 0) {
            return new int[]{(int) minEdge, (int) minEdge};
        }
        float scale = Math.min(1f, maxEdge / Math.max(width, height));
        if (Math.min(width, height) * scale < minEdge) {
            scale = minEdge / Math.min(width, height);
        }
        return new int[]{(int) Math.min(width * scale, maxEdge), (int) Math.min(height * scale, maxEdge)};
    }
}
