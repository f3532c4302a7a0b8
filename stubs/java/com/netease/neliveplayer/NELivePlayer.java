// Stand-in for the NetEase live player (com.netease.neliveplayer), not rebuilt: the listener interfaces through
// which a player reports to its view.
package com.netease.neliveplayer;

public abstract class NELivePlayer {

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }
}
