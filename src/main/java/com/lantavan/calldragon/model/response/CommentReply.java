/*
 * Holds one reply exchange as text: the replier's id, name and content, and the id, name and
 * content of the user and text being answered. The two sides are stored in separate fields and
 * nothing links them.
 */
package com.lantavan.calldragon.model.response;

public class CommentReply {
    private String id;
    /**
     * The from_ fields describe the reply that was written.
     */
    private String from_uid;
    private String from_name;
    private String from_content;
    /**
     * The to_ fields describe the user and content being answered.
     */
    private String to_uid;
    private String to_name;
    private String to_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_content() {
        return from_content;
    }

    public void setFrom_content(String from_content) {
        this.from_content = from_content;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_content() {
        return to_content;
    }

    public void setTo_content(String to_content) {
        this.to_content = to_content;
    }
}
