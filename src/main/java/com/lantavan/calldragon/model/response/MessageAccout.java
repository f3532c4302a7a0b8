/*
 * Holds four int counters, message_push, likes, notifys and comments, with plain accessors.
 */
package com.lantavan.calldragon.model.response;

/**
 * 消息提示
 */
public class MessageAccout {
    /**
     * These are primitive ints, so an unset counter reads as 0, never null, and its getter can be
     * used in arithmetic directly.
     */
    private int message_push;
    private int likes;
    private int notifys;
    private int comments;



    public int getMessage_push() {
        return message_push;
    }

    public void setMessage_push(int message_push) {
        this.message_push = message_push;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getNotifys() {
        return notifys;
    }

    public void setNotifys(int notifys) {
        this.notifys = notifys;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }
}
