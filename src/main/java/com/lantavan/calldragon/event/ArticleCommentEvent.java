package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.ArticleComment;

/**
 * Hands a comment, sticky, to the comment detail screen.
 */
public class ArticleCommentEvent {
    private ArticleComment comment;

    public ArticleCommentEvent(ArticleComment comment) {
        this.comment = comment;
    }

    public ArticleComment getComment() {
        return comment;
    }
}
