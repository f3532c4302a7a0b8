// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served: the kinds of media a gallery pick asks for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
