package com.lantavan.calldragon.Model;

/**
 * A guide (article) that the user likes: its id, title and picture (relative to UrlManager.picDomain).
 */
public class ArtsBean {
    private String article_id;
    private String title;
    private String img_pic;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_pic() {
        return img_pic;
    }

    public void setImg_pic(String img_pic) {
        this.img_pic = img_pic;
    }
}
