package com.lantavan.calldragon.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/**
 * The size of a picture or video bubble in the chat, between a minimum and a maximum edge.
 */
public class ImageUtilsTest {

    @Test
    public void aLargePictureShrinksToTheMaximumEdge() {
        assertArrayEquals(new int[]{500, 250}, ImageUtils.getThumbnailDisplaySize(2000, 1000, 500, 200));
    }

    @Test
    public void aSmallPictureGrowsToTheMinimumEdge() {
        assertArrayEquals(new int[]{200, 400}, ImageUtils.getThumbnailDisplaySize(50, 100, 500, 200));
    }

    @Test
    public void aVeryLongPictureIsCutAtTheMaximumEdge() {
        assertArrayEquals(new int[]{200, 500}, ImageUtils.getThumbnailDisplaySize(100, 1000, 500, 200));
    }
}
