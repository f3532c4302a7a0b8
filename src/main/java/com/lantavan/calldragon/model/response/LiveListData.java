/*
 * Holds one live-list response: prev_list of preview entries, topuser_list of user entries,
 * live_list of MyFollow entries and a timestamp string. The three lists are independent and null
 * until set. Nothing here links a preview, a user and a live entry.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class LiveListData {
    private List<PrevListBean> prev_list;
    private List<TopuserListBean> topuser_list;
    /**
     * Uses the MyFollow type for its entries rather than a nested bean.
     */
    private List<MyFollow> live_list;
    /**
     * Left as text; this class does not parse or compare it.
     */
    private String timestamp;

    public List<PrevListBean> getPrev_list() {
        return prev_list;
    }

    public void setPrev_list(List<PrevListBean> prev_list) {
        this.prev_list = prev_list;
    }

    public List<TopuserListBean> getTopuser_list() {
        return topuser_list;
    }

    public void setTopuser_list(List<TopuserListBean> topuser_list) {
        this.topuser_list = topuser_list;
    }

    public List<MyFollow> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<MyFollow> live_list) {
        this.live_list = live_list;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A preview entry with id, cover_image and prevfile_type, spelled the same as the LiveBean
     * fields of those names.
     */
    public static class PrevListBean {
        private String id;
        private String cover_image;
        private String prevfile_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getPrevfile_type() {
            return prevfile_type;
        }

        public void setPrevfile_type(String prevfile_type) {
            this.prevfile_type = prevfile_type;
        }
    }

    /**
     * Only uid, name and logo, a subset of the profile fields found in Leaderboard.
     */
    public static class TopuserListBean {
        private String uid;
        private String name;
        private String logo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
