// Stand-in for the NetEase IM SDK's FileAttachment (see com.netease.nimlib.sdk.NIMClient): a file sent from this
// device. The in-memory IM keeps no server copy, so the local file is the attachment, its own thumbnail and the
// place it is saved to, and it has no URL.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {

    private final String path;

    public FileAttachment(File file) {
        path = file.getPath();
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return path;
    }

    public String getPathForSave() {
        return path;
    }

    public String getUrl() {
        return null;
    }
}
