// Stand-in for the NetEase live player's NEMediaPlayer (see NELivePlayer): it plays nothing, so it has no log.
package com.netease.neliveplayer;

public class NEMediaPlayer extends NELivePlayer {

    public void setLogLevel(int level) {
    }
}
