/*
 * Holds the same public fields as LiveAListData plus haveFirst, which starts as an empty string
 * while every other field starts null.
 */
package com.lantavan.calldragon.Model;

import java.util.ArrayList;

public class LiveListData {
    public String id;
    public String room_id;
    public String name;
    public String member_id;
    public String member_pic;
    public String title;
    public String body;
    public String description;
    public String cover_image;
    public String trailers_images;
    public String status;
    public String cid;
    public String live_time;
    public String down_time;
    public String sort;
    public String share;
    public String share_url;
    public String is_top;
    public String is_del;
    public String play;
    public String play_url;
    public String channel_status;
    public String time;
    public ArrayList<LiveListGoodsData> relation_goods;
    public Live_Channel_Info channel_info;
    public String haveFirst = "";

    /**
     * Non-static inner class, so each instance needs and keeps a reference to an enclosing
     * LiveListData. It is a separate type from LiveAListData.Live_Channel_Info despite having
     * identical fields.
     */
    public class Live_Channel_Info
    {
        public String pushUrl;
        public String rtmpPullUrl;
        public String hlsPullUrl;
        public String httpPullUrl;
    }
}
