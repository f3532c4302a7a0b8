/*
 * Holds one item's detail view: a static nested InfoEntity with identity, name, price, text,
 * picture, link and image list, an int comments count, and a glike list of GoodsBean entries.
 * Values are stored and returned exactly as passed in, so nulls, empty strings and shared lists
 * all pass through unchanged.
 */
package com.lantavan.calldragon.Model;

import java.util.List;

/**
 * Not Serializable, unlike GoodsListBean, which also holds GoodsBean entries.
 */
public class GoodsDetailsBean {


    private InfoEntity info;
    /**
     * Primitive int, so it reads 0 until set; this count lives on the outer bean, not inside
     * InfoEntity.
     */
    private int comments;
    private List<GoodsBean> glike;

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setGlike(List<GoodsBean> glike) {
        this.glike = glike;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public int getComments() {
        return comments;
    }

    public List<GoodsBean> getGlike() {
        return glike;
    }

    /**
     * Static nested, so it can be created on its own and attached with setInfo.
     */
    public static class InfoEntity {

        private String goods_id;
        private String bn;
        private String name;
        /**
         * Kept as a string exactly as given, with no rounding or currency handling here.
         */
        private String price;
        private String cat_id;
        private String brief;
        private String intro;
        private String big_pic;
        private String jumpUrl;
        private String website;
        /**
         * Stored by reference, and the getter returns the same list object, so edits made by a
         * caller also change the bean's images.
         */
        private List<String> images;
        /**
         * A string here, while ArtInfoBean.InfoEntity keeps its like count as an int.
         */
        private String like_count;

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setBn(String bn) {
            this.bn = bn;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getBn() {
            return bn;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getCat_id() {
            return cat_id;
        }

        public String getBrief() {
            return brief;
        }

        public String getIntro() {
            return intro;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getWebsite() {
            return website;
        }

        public List<String> getImages() {
            return images;
        }
    }


}
