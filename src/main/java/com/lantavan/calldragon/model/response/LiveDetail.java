/*
 * Bundles everything shown for one live room: the LiveBean with room and host data, three
 * StatusResponse objects for follow, remind and favorite, a message list, a content list and a
 * timestamp string. The message and content entries and their nested goods implement
 * MultiItemEntity from BaseRecyclerViewAdapterHelper, with item type 0 for a parent row and 1 for
 * a goods row. getContentData is the one piece of logic: it turns the nested content-to-goods tree
 * into the flat row order that a multi-type list needs. Fields are null until set, and lists are
 * returned as stored.
 */
package com.lantavan.calldragon.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveDetail {
    private LiveBean live;
    private StatusResponse follow;
    private StatusResponse remind;
    private StatusResponse favorite;
    /**
     * Message rows are not flattened by getContentData; their goods must be read through the
     * public goods field.
     */
    private List<MessageBean> message;
    private List<ContentBean> content;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String timestamp;

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public StatusResponse getFollow() {
        return follow;
    }

    public void setFollow(StatusResponse follow) {
        this.follow = follow;
    }

    public StatusResponse getRemind() {
        return remind;
    }

    public void setRemind(StatusResponse remind) {
        this.remind = remind;
    }

    public StatusResponse getFavorite() {
        return favorite;
    }

    public void setFavorite(StatusResponse favorite) {
        this.favorite = favorite;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The content items, each followed by its goods links, as LiveWatchAndBuyAdapter lists them.
     */
    public List<MultiItemEntity> getContentData() {
        // A fresh list on each call, so adding or removing rows in it leaves content untouched,
        // though the elements are the same objects.
        List<MultiItemEntity> data = new ArrayList<>();
        // A null content yields an empty list rather than null, so callers can pass the result on
        // without a check.
        if (content != null) {
            for (ContentBean bean : content) {
                data.add(bean);
                // A content item with null goods adds only its own row. Example: content [A with
                // goods g1, g2; B with null goods] gives [A, g1, g2, B], with types 0, 1, 1, 0.
                if (bean.getGoods() != null) {
                    data.addAll(bean.getGoods());
                }
            }
        }
        return data;
    }

    /**
     * Room and host data; every value, including times, counts and URLs, is held as a String and
     * left unparsed.
     */
    public static class LiveBean {
        private String uid;
        private String name;
        private String logo;
        /**
         * The same auth_level field as in FocusBean and Leaderboard, uninterpreted here.
         */
        private String auth_level;
        private String room_id;
        private String title;
        private String cover_image;
        /**
         * status and mode are stored as given; the values they can take are decided outside this
         * class.
         */
        private String status;
        private String mode;
        /**
         * A String on the room itself, separate from the follow StatusResponse on the outer
         * object; nothing keeps the two in step.
         */
        private String follow;
        private String play;
        private String liker;
        /**
         * Raw text; no parsing into a time happens here.
         */
        private String start_time;
        /**
         * prevfile_type travels with prevfile, and the class does not check that they agree.
         */
        private String prevfile_type;
        private String prevfile;
        /**
         * Two stream address fields are kept side by side, and choosing between them is left to
         * callers.
         */
        private String rtmp_pull_url;
        private String play_url;
        /**
         * Two separate image strings, left and right, each null until set.
         */
        private String outsite_left_image;
        private String outsite_right_image;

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

        public String getAuth_level() {
            return auth_level;
        }

        public void setAuth_level(String auth_level) {
            this.auth_level = auth_level;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public String getLiker() {
            return liker;
        }

        public void setLiker(String liker) {
            this.liker = liker;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPrevfile_type() {
            return prevfile_type;
        }

        public void setPrevfile_type(String prevfile_type) {
            this.prevfile_type = prevfile_type;
        }

        public String getPrevfile() {
            return prevfile;
        }

        public void setPrevfile(String prevfile) {
            this.prevfile = prevfile;
        }

        public String getRtmp_pull_url() {
            return rtmp_pull_url;
        }

        public void setRtmp_pull_url(String rtmp_pull_url) {
            this.rtmp_pull_url = rtmp_pull_url;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getOutsite_left_image() {
            return outsite_left_image;
        }

        public void setOutsite_left_image(String outsite_left_image) {
            this.outsite_left_image = outsite_left_image;
        }

        public String getOutsite_right_image() {
            return outsite_right_image;
        }

        public void setOutsite_right_image(String outsite_right_image) {
            this.outsite_right_image = outsite_right_image;
        }
    }

    /**
     * A message row reporting item type 0, the same type as ContentBean, so the two share the
     * parent row type.
     */
    public static class MessageBean implements MultiItemEntity {
        private String name;
        private String content;
        private String front_time;
        /**
         * Public and without accessors, unlike every other field here, so it is read and written
         * directly; its goods stay nested inside the message.
         */
        public List<GoodsBean> goods;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFront_time() {
            return front_time;
        }

        public void setFront_time(String front_time) {
            this.front_time = front_time;
        }

        @Override
        public int getItemType() {
            // Matches ContentBean's type 0, so a list holding both cannot tell them apart by type.
            return 0;
        }

        /**
         * Same fields and type 1 as ContentBean.GoodsBean but a different class, so neither can be
         * assigned to the other.
         */
        public static class GoodsBean implements MultiItemEntity {
            private String id;
            private String name;
            private String pic;
            private String address;
            private String good;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            @Override
            public int getItemType() {
                // Type 1 marks a goods row under a message.
                return 1;
            }
        }
    }

    /**
     * A content row, type 0, whose goods follow it as type 1 rows in getContentData.
     */
    public static class ContentBean implements MultiItemEntity {
        private String id;
        private String title;
        private String pic;
        /**
         * May be null, and getContentData skips it then.
         */
        private List<GoodsBean> goods;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        @Override
        public int getItemType() {
            // Parent row type; getContentData places each content row before its goods.
            return 0;
        }

        /**
         * The goods rows that getContentData inserts after their content item.
         */
        public static class GoodsBean implements MultiItemEntity {
            private String id;
            private String name;
            private String pic;
            private String address;
            private String good;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            @Override
            public int getItemType() {
                // Type 1 must differ from ContentBean's 0 so that goods rows get their own layout.
                return 1;
            }
        }
    }
}
