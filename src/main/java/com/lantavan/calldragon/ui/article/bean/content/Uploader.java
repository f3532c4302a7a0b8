/*
 * Common contract for items that upload themselves and expose the server's id and URL.
 */
package com.lantavan.calldragon.ui.article.bean.content;

public interface Uploader {

    boolean isFailed();

    boolean isUploading();

    void cancel();

    void stop();

    void upload();

    String getID();

    String getUrl();
}
