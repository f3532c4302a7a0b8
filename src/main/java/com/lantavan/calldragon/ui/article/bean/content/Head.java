package com.lantavan.calldragon.ui.article.bean.content;

/**
 * 文章头部（封面图）
 */
public class Head implements ArticleItemEntity {

    private static final long serialVersionUID = -3309142915063484522L;

    private String photoPath;

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * ArticleEditAdapter shows type 5 with the title layout and binds nothing on it.
     */
    @Override
    public int getItemType() {
        return 5;
    }
}
