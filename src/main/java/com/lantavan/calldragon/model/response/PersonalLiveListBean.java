/*
 * Holds one personal live list reply: a server timestamp beside a list of Livelist entries, each a
 * flat set of text fields. Nothing here computes or checks anything. Every value, times included,
 * is a String that callers must parse themselves, and any field or the list is null until set.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 个人中心的直播列表，timestamp 为服务器当前时间
 */
public class PersonalLiveListBean {
    /**
     * Kept as text, so comparing it with an entry's time or start_time needs both parsed into the
     * same unit first.
     */
    private String timestamp;
    /**
     * Not initialised, so it stays null, not empty, when no list is set; the getter hands back the
     * stored reference itself.
     */
    private List<Livelist> live_list;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<Livelist> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<Livelist> live_list) {
        this.live_list = live_list;
    }

    /**
     * Static, so entries can be built without an outer PersonalLiveListBean; each holds one live
     * item.
     */
    public static class Livelist {
        private String id;
        private String name;
        private String title;
        private String time;
        private String cover_image;
        private String play;
        private String status;
        private String prevfile_type;
        private String start_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPrevfile_type() {
            return prevfile_type;
        }

        public void setPrevfile_type(String prevfile_type) {
            this.prevfile_type = prevfile_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
