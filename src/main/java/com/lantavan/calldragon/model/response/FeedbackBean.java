/*
 * Models one feedback post and its replies for a list that mixes both row kinds. The post and each
 * ReplyListBean implement MultiItemEntity from BaseRecyclerViewAdapterHelper and report the fixed
 * item types 0 and 1, so an adapter can pick a layout per row. Replies arrive nested in
 * reply_list, and nothing here flattens them into the same list as the post.
 */
package com.lantavan.calldragon.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FeedbackBean implements MultiItemEntity {
    private String status;
    private String author_name;
    private String content;
    private String create_time;
    /**
     * Null until set; the post does not count or sort its replies.
     */
    private List<ReplyListBean> reply_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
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

    public List<ReplyListBean> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<ReplyListBean> reply_list) {
        this.reply_list = reply_list;
    }

    /**
     * Status "1" marks a question that has been answered.
     */
    public boolean hasAnswered() {
        // The literal-first comparison makes a null status read as not answered instead of
        // throwing.
        return "1".equals(status);
    }

    @Override
    public int getItemType() {
        // Must differ from the 1 returned by ReplyListBean so the two row kinds stay apart.
        return 0;
    }

    public static class ReplyListBean implements MultiItemEntity {
        private String reply_name;
        private String reply_time;
        private String msg;

        public String getReply_name() {
            return reply_name;
        }

        public void setReply_name(String reply_name) {
            this.reply_name = reply_name;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public int getItemType() {
            // Type 1 marks a reply row.
            return 1;
        }
    }
}
