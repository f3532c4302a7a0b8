/*
 * Constants for the image cache: size in bytes, directory name.
 */
package com.lantavan.calldragon.utils.glide;

public class GlideCacheConfig{
    //设置缓存大小
    public static final int GLIDE_CATCH_SIZE = 150* 1000 * 1000;
    //设置缓存到手机里面的文件名;
    public static final String GLIDE_CARCH_DIR = "image_cache";
}
