// Stand-in for the NetEase IM SDK's VideoAttachment (see FileAttachment): with its frame size.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class VideoAttachment extends FileAttachment {

    private final int width;
    private final int height;

    public VideoAttachment(File file, int width, int height) {
        super(file);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
