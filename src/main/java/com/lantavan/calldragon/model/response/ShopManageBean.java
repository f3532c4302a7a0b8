/*
 * Holds a shop's management data: an info block of address and status text, a list of tags and a
 * list of images, each using its own static nested type. Nothing is computed; all values are
 * Strings, and the lists and info stay null until set.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 店铺管理：店铺信息、标签和图片
 */
public class ShopManageBean {
    private InfoBean info;
    private List<TagBean> tag;
    private List<ImageBean> image;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    /**
     * Refer to it as ShopManageBean.InfoBean, since several classes here nest a type with that
     * simple name.
     */
    public static class InfoBean {
        private String name;
        private String addr;
        /**
         * Here cover_image is one String, unlike ShopDetail, which keeps a list of them.
         */
        private String cover_image;
        /**
         * status is text; the class attaches no meaning to its values.
         */
        private String status;
        /**
         * Province, city and area names are three separate strings; nothing here checks that they
         * belong together.
         */
        private String province_name;
        private String city_name;
        private String area_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }

    /**
     * Its field is name, unlike ShopDetail.TagBean, which uses tag_name.
     */
    public static class TagBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Pairs an image_id with pic, whereas ShopGoodsDetail.ImageBean pairs image_id with url; the
     * two types are not interchangeable.
     */
    public static class ImageBean {
        private String image_id;
        private String pic;

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
