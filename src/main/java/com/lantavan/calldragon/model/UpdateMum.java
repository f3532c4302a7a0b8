/*
 * Carries three counts and a like flag, each stored and returned as given; unset counts read 0 and
 * the flag reads false, since primitives start there.
 */
package com.lantavan.calldragon.Model;

public class UpdateMum {

    private int comment_count;
    private int like_count;
    private boolean is_like;
    private int share_count;

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Returns the same field as getIs_like, so both names always agree.
     */
    public boolean is_like() {
        return is_like;
    }
}
