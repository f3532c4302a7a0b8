/*
 * A video slot reported as the add-travel-video entry while its path is empty, otherwise as a
 * video.
 */
package com.lantavan.calldragon.ui.article.bean.content;

import android.text.TextUtils;

/**
 * 行程视频
 */
public class TravelVideo extends Video {

    public TravelVideo(String path) {
        super(path);
    }

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(getPath()) ? TYPE_ADD_TRAVEL_VIDEO : TYPE_VIDEO;
    }
}
