package com.lantavan.calldragon.ui.article.bean;

import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;

/**
 * Item of the older article editor and comment lists (ArticleContentAdapter,
 * AiyoArticleDetailAdapter): the same item types as ArticleItemEntity.
 */
public interface ContentType extends ArticleItemEntity {
}
