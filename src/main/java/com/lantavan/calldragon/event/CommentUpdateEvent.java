/*
 * Event describing a change to comments: a type code plus either a list position or a reply. Which
 * one is filled depends on the constructor used, and the other keeps its default of 0 or null.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.ArticleComment;

public class CommentUpdateEvent {
    /**
     * Codes for the type field. The field starts as TYPE_UPDATE, but both constructors overwrite
     * it.
     */
    public static final int TYPE_UPDATE = 0;
    public static final int TYPE_ADD_REPLY  = 1;
    public static final int TYPE_DELETE_REPLY  = 2;
    public static final int TYPE_DELETE_COMMENT  = 3;
    private int position;
    private int type = TYPE_UPDATE;
    private ArticleComment.Reply reply;

    public CommentUpdateEvent(int type, int position){
        this.position = position;
        this.type = type;
    }

    public CommentUpdateEvent(int type, ArticleComment.Reply reply){
        this.reply = reply;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleComment.Reply getReply() {
        return reply;
    }

    public void setReply(ArticleComment.Reply reply) {
        this.reply = reply;
    }
}
