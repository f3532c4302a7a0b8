/*
 * Groups one item's detail record: an InfoEntity with identity, text and int counters, a content
 * string with its URL, an int number, and two lists of related entries built from RelGoodsEntity
 * and RelArticleEntity. Each nested type is static, so it can be created on its own and then
 * attached through the outer setters. All access is plain get and set, and nothing is derived or
 * checked.
 */
package com.lantavan.calldragon.Model;

import java.util.List;

/**
 * Unlike several neighbouring holders, this class and its nested types are not Serializable, so
 * they cannot be written with Java object streams as they stand.
 */
public class ArtInfoBean {

    private InfoEntity info;
    private String content;
    private String content_url;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int number;
    private List<RelGoodsEntity> rel_goods;
    private List<RelArticleEntity> rel_article;


    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Stores the list reference itself, so later changes made through the caller's list show up in
     * getRel_goods, and null is accepted.
     */
    public void setRel_goods(List<RelGoodsEntity> rel_goods) {
        this.rel_goods = rel_goods;
    }

    public void setRel_article(List<RelArticleEntity> rel_article) {
        this.rel_article = rel_article;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public List<RelGoodsEntity> getRel_goods() {
        return rel_goods;
    }

    public List<RelArticleEntity> getRel_article() {
        return rel_article;
    }

    /**
     * Static nested type whose fields are declared in two groups around the img_pic accessors; the
     * split has no effect on behaviour.
     */
    public static class InfoEntity {

        private String article_id;
        private String title;
        private String img_pic;

        public String getImg_pic() {
            return img_pic;
        }

        public void setImg_pic(String img_pic) {
            this.img_pic = img_pic;
        }

        private String node_id;
        private String brief;
        /**
         * The three counters are ints that default to 0, so an unset count cannot be told apart
         * from a real zero.
         */
        private int article_share_count;
        private int comments;
        private int like_count;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getArticle_share_count() {
            return article_share_count;
        }

        public void setArticle_share_count(int article_share_count) {
            this.article_share_count = article_share_count;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }



        public void setTitle(String title) {
            this.title = title;
        }



        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }



        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }



        public String getNode_id() {
            return node_id;
        }



    }

    /**
     * Static nested entry for the rel_goods list. Price and the like count are kept as strings, so
     * any arithmetic on them needs parsing by the caller.
     */
    public static class RelGoodsEntity {

        private String goods_id;
        private String name;
        private String price;
        private String big_pic;
        /**
         * Reached only through setCount and getCount, so the accessor name differs from the field
         * name.
         */
        private String like_count;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public void setCount(String count) {
            this.like_count = count;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public String getCount() {
            return like_count;
        }
    }

    /**
     * Static nested entry for the rel_article list. Its count is a string, unlike the int counters
     * in InfoEntity.
     */
    public static class RelArticleEntity {

        private String article_id;
        private String title;
        private String img_pic;
        private String count;

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg_pic(String img_pic) {
            this.img_pic = img_pic;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_pic() {
            return img_pic;
        }

        public String getCount() {
            return count;
        }
    }
}
