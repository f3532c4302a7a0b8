/*
 * Holds one value, play, as a String; it reads null until setPlay is called.
 */
package com.lantavan.calldragon.model.response;

/**
 * 直播的观看人数
 */
public class ViewCountResponse {
    private String play;

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }
}
