package com.lantavan.calldragon.utils.glide;

import com.bumptech.glide.Glide;
import com.lantavan.calldragon.utils.UiUtils;

/**
 * Glide's disk cache, the folder GlideCacheConfig.GLIDE_CARCH_DIR in the app's cache dir.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Glide clears its disk cache only off the main thread, so this clears it on a new thread and
     * waits for it: a size read right after sees the emptied folder.
     */
    public void cleanCatchDisk() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(UiUtils.getContext()).clearDiskCache();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
