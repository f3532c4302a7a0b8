/*
 * Video post draft holding the post text, a video id, a cover image path and the LocalMedia picked
 * with the picture library. All four are given to one constructor and exposed through getters and
 * setters.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 功能描述:视频贴子草稿
 */
public class VideoArticleDraft extends DraftEntity {

    private static final long serialVersionUID = -1757081516150205636L;
    private String content;
    private String videoID;
    private String coverImagePath;
    private LocalMedia videoData;


    /**
     * Mind the argument order: videoData comes before coverImagePath, the reverse of the field
     * order, so callers must pass them in that sequence.
     */
    public VideoArticleDraft(String content, String videoID, LocalMedia videoData, String coverImagePath) {
        this.content = content;
        this.videoID = videoID;
        this.coverImagePath = coverImagePath;
        this.videoData = videoData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public LocalMedia getVideoData() {
        return videoData;
    }

    public void setVideoData(LocalMedia videoData) {
        this.videoData = videoData;
    }
}
