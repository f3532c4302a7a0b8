package com.lantavan.calldragon.Model;

import java.util.List;

/**
 * One page of the comments of an article or goods item; end is true on the last page.
 */
public class CommentResustBean {

    private List<CommentBean> comments;
    private boolean end;

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public static class CommentBean {
    }
}
