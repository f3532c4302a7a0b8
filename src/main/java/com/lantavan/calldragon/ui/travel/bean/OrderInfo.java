/*
 * Carries a travel order's product choice and its chosen insurance as two nested beans, each with
 * plain getters and setters and no checks. All three classes implement Serializable, so Java
 * serialization can write an OrderInfo whole, for example into an Intent extra or a Bundle.
 */
package com.lantavan.calldragon.ui.travel.bean;

import java.io.Serializable;

/**
 * 旅游订单的下单信息：套餐人数和所选保险
 */
public class OrderInfo implements Serializable {
    /**
     * Null until set; serialization then writes null for it.
     */
    private ProductBean product;
    private PremiumBean premium;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public PremiumBean getPremium() {
        return premium;
    }

    public void setPremium(PremiumBean premium) {
        this.premium = premium;
    }

    public static class ProductBean implements Serializable {
        private String goods_id;
        private String product_id;
        /**
         * adult, children and count are plain ints that start at 0 and accept any value, negative
         * ones too.
         */
        private int adult;
        private int children;
        private int count;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public int getChildren() {
            return children;
        }

        public void setChildren(int children) {
            this.children = children;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Must stay Serializable, or writing an OrderInfo that holds one throws
     * NotSerializableException.
     */
    public static class PremiumBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
