package com.lantavan.calldragon.ui.article.bean;

/**
 * A goods item of the older article editor (ArticleContentAdapter); uploads as content.Goods does.
 */
public class Goods extends com.lantavan.calldragon.ui.article.bean.content.Goods implements ContentType {

    public Goods(String photoPath, String title, String link) {
        super(photoPath, title, link);
    }
}
