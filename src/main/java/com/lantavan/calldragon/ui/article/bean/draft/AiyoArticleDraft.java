/*
 * Stores the text and photo list of a post draft on top of DraftEntity; both can be replaced
 * through setters after construction.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import com.lantavan.calldragon.ui.article.bean.content.Photo;

import java.util.List;

/**
 * 功能描述:动态草稿，文字和图片
 */
public class AiyoArticleDraft extends DraftEntity {

    private static final long serialVersionUID = -4032877468905925631L;
    private String content;
    private List<Photo> photoList;

    public AiyoArticleDraft(String content, List<Photo> photoList) {
        this.content = content;
        // The list reference is stored as given, so later changes to the caller's list show up in
        // the draft.
        this.photoList = photoList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
