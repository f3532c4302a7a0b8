/*
 * Pairs a category list with a goods list in one response: cat holds id-and-name entries and list
 * holds goods entries. The class does not link the two, and nothing here records which category
 * the goods belong to.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class GoodsNavCategoryBean {
    private List<CatBean> cat;
    private List<ListBean> list;

    public List<CatBean> getCat() {
        return cat;
    }

    public void setCat(List<CatBean> cat) {
        this.cat = cat;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class CatBean {
        /**
         * The category id is a String here, while ListBean uses an int goods_id.
         */
        private String cat_id;
        private String cat_name;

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

    public static class ListBean {
        /**
         * An int, so it reads 0 when unset rather than null, and that 0 cannot be told apart from
         * a real id of 0.
         */
        private int goods_id;
        private String name;
        private String price;
        /**
         * A single picture string, unlike the image list in GoodsDetail.
         */
        private String pic;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
