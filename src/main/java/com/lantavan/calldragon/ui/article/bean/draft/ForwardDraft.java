/*
 * Holds a forward draft: an id, an isForward string, a type, the user's added text and a
 * ForwardContent. All of them are passed to one constructor and then read or replaced through
 * getters and setters. As a DraftEntity it is stored in the same draft map as the other kinds.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import com.lantavan.calldragon.model.response.ForwardContent;

/**
 * 功能描述:转发草稿数据
 */
public class ForwardDraft extends DraftEntity {
    private static final long serialVersionUID = 5734797766924612058L;
    private String id;
    private String isForward;
    private String type;
    private String content;
    private ForwardContent data;


    /**
     * Takes every field at once; there is no explicit super() call here, so Java inserts the
     * implicit one.
     */
    public ForwardDraft(String id, String isForward, String type, String content, ForwardContent data) {
        this.id = id;
        this.isForward = isForward;
        this.type = type;
        this.content = content;
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsForward() {
        return isForward;
    }

    public void setIsForward(String isForward) {
        this.isForward = isForward;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ForwardContent getData() {
        return data;
    }

    public void setData(ForwardContent data) {
        this.data = data;
    }
}
