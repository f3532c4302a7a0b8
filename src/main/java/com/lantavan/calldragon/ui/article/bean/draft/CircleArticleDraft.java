/*
 * Holds a saved circle post draft: a list of article content items, the circle it belongs to and a
 * circle activity. The one constructor sets all three, and plain getters and setters read and
 * replace them. As a DraftEntity it can be stored in the same draft map as the other draft kinds.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import com.lantavan.calldragon.model.response.CircleActivity;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;

import java.util.List;

/**
 * 功能描述:帖子草稿数据
 */
public class CircleArticleDraft extends DraftEntity {


    /**
     * A fixed serialVersionUID lets serialized drafts of this class still deserialize after
     * compatible edits.
     */
    private static final long serialVersionUID = -624739385836025134L;
    private List<ArticleItemEntity> data;
    private CircleInfo circleData;
    private CircleActivity circleActivity;

    public CircleArticleDraft(List<ArticleItemEntity> data, CircleInfo circleData, CircleActivity circleActivity) {
        super();
        this.data = data;
        this.circleData = circleData;
        this.circleActivity = circleActivity;
    }

    public List<ArticleItemEntity> getData() {
        return data;
    }

    public void setData(List<ArticleItemEntity> data) {
        this.data = data;
    }

    public CircleInfo getCircleData() {
        return circleData;
    }

    public void setCircleData(CircleInfo circleData) {
        this.circleData = circleData;
    }

    public CircleActivity getCircleActivity() {
        return circleActivity;
    }

    public void setCircleActivity(CircleActivity circleActivity) {
        this.circleActivity = circleActivity;
    }
}
