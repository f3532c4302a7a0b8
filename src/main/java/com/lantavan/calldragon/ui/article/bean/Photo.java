package com.lantavan.calldragon.ui.article.bean;

/**
 * A photo of the older article editor (ArticleContentAdapter); uploads as content.Photo does.
 */
public class Photo extends com.lantavan.calldragon.ui.article.bean.content.Photo implements ContentType {

    public Photo(String photoPath) {
        super(photoPath);
    }

    public String getPhotoPath() {
        return getPath();
    }
}
