/*
 * Models a comment with its body items and its replies, and lets the app add or remove a reply
 * locally while keeping the reply count in step. The comment and its nested Reply both implement
 * ArticleItemEntity but return different item types, so one list can hold comments and replies
 * side by side. addReply and removeReply both go through changeReplycounts, which rewrites the
 * text count held in replycounts. A Reply can point back to a comment and can name the user it
 * answers through ToUserBean.
 */
package com.lantavan.calldragon.model.response;

import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on an article, video, post or travel product, with its body (the circle comments'
 * own text, photo and video items) and its replies.
 */
public class ArticleComment implements ArticleItemEntity {
    private String id;
    private String uid;
    private String name;
    private String logo;
    private String content;
    private String create_time;
    /**
     * Kept as text, like like_status. Nothing here parses them or changes them when a like is
     * toggled.
     */
    private String likes;
    private String like_status;
    private String floor;
    private String did;
    private String vid;
    /**
     * Kept as text. changeReplycounts parses it and writes the new count back as text.
     */
    private String replycounts;
    /**
     * Stays null until getBody is first called. setBody can put null back, and the next getBody
     * replaces it with an empty list.
     */
    private List<Article.Content> body;
    /**
     * Null until it is set or until the first addReply. getReplyList returns it as it is, so
     * callers must handle null.
     */
    private List<Reply> replyList;
    /**
     * The comment's place in the list it is shown in.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getReplycounts() {
        return replycounts;
    }

    public void setReplycounts(String replycounts) {
        this.replycounts = replycounts;
    }

    /**
     * Never null: the answers drop an empty body.
     */
    public List<Article.Content> getBody() {
        // Creates the list once and keeps it, so items added to the returned list stay with this
        // comment and later calls return the same list.
        if (body == null) {
            body = new ArrayList<>();
        }
        return body;
    }

    public void setBody(List<Article.Content> body) {
        this.body = body;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Puts a new reply first and counts it in replycounts.
     */
    public void addReply(Reply reply) {
        // Creates the list on the first reply, so a comment that arrived with no replies can still
        // take one.
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        replyList.add(0, reply);
        // Runs after the add, so the fallback count in changeReplycounts already includes the new
        // reply. For example, "4" becomes "5", while null becomes the list size of 1.
        changeReplycounts(1);
    }

    public void removeReply(Reply reply) {
        // Counts down only when the reply was in the list. List.remove matches with equals, which
        // Reply does not override here, so the same object must be passed. A null list leaves
        // everything unchanged.
        if (replyList != null && replyList.remove(reply)) {
            changeReplycounts(-1);
        }
    }

    /**
     * A replycounts that is not a number is replaced by the number of replies held.
     */
    private void changeReplycounts(int change) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both cases reach the catch. For example, "12" with -1 becomes "11".
            replycounts = String.valueOf(Integer.parseInt(replycounts) + change);
        } catch (NumberFormatException e) {
            // replyList is non-null here because addReply creates it and removeReply checks it
            // first. On removal the size is taken after the reply is gone.
            replycounts = String.valueOf(replyList.size());
        }
    }

    /**
     * Marks this entity as a comment row for lists that mix item types. Reply returns TYPE_REPLY
     * instead.
     */
    @Override
    public int getItemType() {
        return TYPE_COMMENT;
    }

    /**
     * A reply to a comment; comment links it back to the comment it belongs to.
     */
    public static class Reply implements ArticleItemEntity {
        private String id;
        private String uid;
        private String name;
        private String logo;
        private String content;
        private String create_time;
        private String likes;
        private String like_status;
        private String cid;
        private String did;
        /**
         * Null when the reply answers no particular user.
         */
        private ToUserBean to_user;
        /**
         * Plain back reference. Nothing here keeps it in step with a comment's replyList, and
         * addReply does not set it.
         */
        private ArticleComment comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getLike_status() {
            return like_status;
        }

        public void setLike_status(String like_status) {
            this.like_status = like_status;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public ToUserBean getTo_user() {
            return to_user;
        }

        public void setTo_user(ToUserBean to_user) {
            this.to_user = to_user;
        }

        public ArticleComment getComment() {
            return comment;
        }

        public void setComment(ArticleComment comment) {
            this.comment = comment;
        }

        @Override
        public int getItemType() {
            return TYPE_REPLY;
        }

        /**
         * The user a reply answers.
         */
        public static class ToUserBean implements Serializable {
            private String id;
            private String name;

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
        }
    }
}
