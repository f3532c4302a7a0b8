/*
 * Holds a like_status and a liker value as Strings; neither is parsed or checked here.
 */
package com.lantavan.calldragon.model.response;

public class LikeResponse {
    private String like_status;
    private String liker;

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getLiker() {
        return liker;
    }

    public void setLiker(String liker) {
        this.liker = liker;
    }
}
