/*
 * Models a shop detail reply as five parts: cover images, tags, goods, services and an info block,
 * where tags, goods, services and info each use a static nested type. All leaf values are Strings,
 * including score, distance and price, so any numeric use needs parsing by the caller. No field is
 * initialised, so each list and the info block stay null until set, and getters return the stored
 * references unchanged.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 商户详情
 */
public class ShopDetail {
    /**
     * Several cover images are kept as a list of strings here, whereas ShopManageBean.InfoBean
     * keeps cover_image as a single String.
     */
    private List<String> cover_image;
    private List<TagBean> tag;
    private List<GoodsBean> goods;
    private List<ServiceBean> service;
    /**
     * A single object rather than a list; when it is unset, getInfo returns null and a call such
     * as getInfo().getName() throws NullPointerException.
     */
    private InfoBean info;

    public List<String> getCover_image() {
        return cover_image;
    }

    public void setCover_image(List<String> cover_image) {
        this.cover_image = cover_image;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    public void setService(List<ServiceBean> service) {
        this.service = service;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Other classes in this package also nest a type named InfoBean, so code that uses more than
     * one must name it ShopDetail.InfoBean.
     */
    public static class InfoBean {
        private String id;
        private String name;
        /**
         * score and distance are text, so sorting shops by them needs parsing; unset values are
         * null.
         */
        private String score;
        private String addr;
        private String distance;
        private String mobile;
        /**
         * claim_status is text; any meaning given to its values lives outside this class.
         */
        private String claim_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getClaim_status() {
            return claim_status;
        }

        public void setClaim_status(String claim_status) {
            this.claim_status = claim_status;
        }
    }

    /**
     * Holds one tag; it differs from ShopManageBean.TagBean, whose field is name rather than
     * tag_name.
     */
    public static class TagBean {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }

    public static class GoodsBean {
        private String id;
        private String name;
        /**
         * Price as text, so formatting or arithmetic needs the caller to parse it.
         */
        private String price;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public static class ServiceBean {
        private String cate_name;
        /**
         * num is text, so a count shown from it is whatever string was set.
         */
        private String num;
        private String image;

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
