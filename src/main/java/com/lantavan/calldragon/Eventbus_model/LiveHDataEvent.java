/*
 * Event carrying two lists of live-room data, liveAlist and livelist, set together in the
 * constructor and never reassigned.
 */
package com.lantavan.calldragon.Eventbus_model;

import com.lantavan.calldragon.Model.LiveListData;

import java.util.ArrayList;

/**
 * 直播间数据传输
 */

public class LiveHDataEvent {

    public final ArrayList<LiveListData> liveAlist, livelist;

    public LiveHDataEvent(ArrayList<LiveListData> liveAlist, ArrayList<LiveListData> livelist) {
        this.liveAlist = liveAlist;
        this.livelist = livelist;
    }
}
