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

    /**
     * One comment: its writer's name, its text and when it was written (a Unix time in seconds).
     */
    public static class CommentBean {

        private String name;
        private String content;
        private String create_time;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
