/*
 * Binds each RecommendListBean row of the item_article_list layout and leaves the field binding to
 * ArticleItemViewHolder.
 */
package com.lantavan.calldragon.ui.home.adapter;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.RecommendListBean;
import com.lantavan.calldragon.ui.home.viewholder.ArticleItemViewHolder;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;

/**
 * 文章列表adapter
 */
public class ArticleListAdapter extends AutoQuickAdapter<RecommendListBean, ArticleItemViewHolder> {
    public ArticleListAdapter() {
        super(R.layout.item_article_list);
    }

    @Override
    protected void convert(ArticleItemViewHolder holder, RecommendListBean item) {
        // The holder fills all of its views from the item.
        holder.convert(item);
    }
}
