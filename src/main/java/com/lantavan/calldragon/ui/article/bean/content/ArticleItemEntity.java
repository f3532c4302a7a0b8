package com.lantavan.calldragon.ui.article.bean.content;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * UI界面中的数据类型
 */
public interface ArticleItemEntity extends MultiItemEntity, Serializable {

    /**
     * 标题
     */
    int TYPE_TITLE = 0;
    /**
     * 文本
     */
    int TYPE_TEXT = 1;
    /**
     * 图片
     */
    int TYPE_PHOTO = 2;
    /**
     * 商品
     */
    int TYPE_GOODS = 3;
    /**
     * 标签
     */
    int TYPE_TAG = 4;
    /**
     * 评论
     */
    int TYPE_COMMENT = 5;
    /**
     * 回复
     */
    int TYPE_REPLY = 6;
    /**
     * 视频
     */
    int TYPE_VIDEO = 7;

    /**
     * 推荐项
     */
    int TYPE_RECOMMEND = 8;

    /**
     * 添加行程视频
     */
    int TYPE_ADD_TRAVEL_VIDEO = 9;
}
