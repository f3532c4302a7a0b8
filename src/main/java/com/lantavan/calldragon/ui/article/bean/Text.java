package com.lantavan.calldragon.ui.article.bean;

/**
 * A text block of the older article editor (ArticleContentAdapter).
 */
public class Text extends com.lantavan.calldragon.ui.article.bean.content.Text implements ContentType {
}
