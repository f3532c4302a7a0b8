package com.lantavan.calldragon.ui.article.bean;

/**
 * The head (cover photo) row of the older article editor (ArticleContentAdapter).
 */
public class Head extends com.lantavan.calldragon.ui.article.bean.content.Head implements ContentType {
}
