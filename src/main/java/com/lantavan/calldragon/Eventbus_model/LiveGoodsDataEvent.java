/*
 * Event carrying a list of live-room goods; the final field fixes the list reference, not the
 * list's contents.
 */
package com.lantavan.calldragon.Eventbus_model;

import com.lantavan.calldragon.Model.LiveListGoodsData;

import java.util.ArrayList;

/**
 * 直播间商品数据传输
 */

public class LiveGoodsDataEvent {

    public final ArrayList<LiveListGoodsData> liveGoodslist;

    public LiveGoodsDataEvent(ArrayList<LiveListGoodsData> liveGoodslist) {

        this.liveGoodslist = liveGoodslist;
    }
}
