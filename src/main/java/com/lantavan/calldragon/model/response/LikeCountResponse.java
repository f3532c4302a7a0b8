/*
 * Carries a single liker value as text, with no parsing.
 */
package com.lantavan.calldragon.model.response;

public class LikeCountResponse {
    private String liker;

    public String getLiker() {
        return liker;
    }

    public void setLiker(String liker) {
        this.liker = liker;
    }
}
