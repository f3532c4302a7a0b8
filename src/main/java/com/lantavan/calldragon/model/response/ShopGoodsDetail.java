/*
 * Holds one goods item for editing as an info block plus a list of image entries, each entry
 * pairing an image_id with a url. Every value is text, including price and store, and unset fields
 * stay null.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 店铺商品详情（编辑商品）
 */
public class ShopGoodsDetail {
    private InfoBean info;
    /**
     * A list of ImageBean objects rather than plain strings, so each picture keeps its own id
     * beside its url.
     */
    private List<ImageBean> image;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    /**
     * Refer to it as ShopGoodsDetail.InfoBean, since other classes in this package nest an
     * InfoBean too.
     */
    public static class InfoBean {
        private String goods_id;
        private String name;
        private String price;
        /**
         * store is text, so numeric use of it needs parsing; null means it was never set.
         */
        private String store;
        private String status;
        /**
         * cat_id and cat_name are stored separately, so changing one does not update the other.
         */
        private String cat_id;
        private String cat_name;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }
    }

    public static class ImageBean {
        private String image_id;
        private String url;

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
