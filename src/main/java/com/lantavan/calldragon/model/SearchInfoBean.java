package com.lantavan.calldragon.Model;

import java.util.List;

/**
 * Result of a keyword search: the goods found and the articles (guides) found; each list stays
 * null when absent.
 */
public class SearchInfoBean {

    private List<GoodsBean> goods;
    private List<ArtListBean> article;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<ArtListBean> getArticle() {
        return article;
    }

    public void setArticle(List<ArtListBean> article) {
        this.article = article;
    }
}
