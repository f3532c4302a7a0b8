/*
 * Draft of an ordinary post: the content item list, a post category used as its tag and a cover
 * photo. The fields are protected so TravelArticleDraft can extend this class and reuse them. The
 * no-argument constructor leaves all three null, while the other fills them.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import com.lantavan.calldragon.model.response.ArticleCategory;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Photo;

import java.util.List;

public class NormalArticleDraft extends DraftEntity {

    private static final long serialVersionUID = -2800208239701979046L;

    protected List<ArticleItemEntity> data;    //基础内容文章数据
    protected ArticleCategory articleCategory; //帖子标签
    protected Photo headPhoto; //帖子封面

    public NormalArticleDraft() {
        super();
    }

    /**
     * Stores the given references directly, so the list is not copied and later changes the caller
     * makes to it show up in the draft.
     */
    public NormalArticleDraft(List<ArticleItemEntity> data, ArticleCategory articleCategory, Photo headPhoto) {
        super();
        this.data = data;
        this.articleCategory = articleCategory;
        this.headPhoto = headPhoto;
    }


    public List<ArticleItemEntity> getData() {
        return data;
    }

    public void setData(List<ArticleItemEntity> data) {
        this.data = data;
    }

    public ArticleCategory getArticleCategory() {
        return articleCategory;
    }

    public void setArticleCategory(ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }

    public Photo getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(Photo headPhoto) {
        this.headPhoto = headPhoto;
    }
}
