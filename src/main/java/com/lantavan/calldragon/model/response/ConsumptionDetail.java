/*
 * Holds one consumption entry's details as a plain mutable tree: a top-level price and times, plus
 * a condata block that splits the charge into a goods list and a service list. Every value, prices
 * included, is a String, so any arithmetic or time formatting is left to callers, and nothing here
 * checks or parses it. Fields start null and stay so until a setter runs, and the lists are stored
 * and returned as given.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class ConsumptionDetail {
    /**
     * Kept as text; the class never compares it to the sum of the goods and service prices.
     */
    private String price;
    private String times;
    private CondataBean condata;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public CondataBean getCondata() {
        return condata;
    }

    public void setCondata(CondataBean condata) {
        this.condata = condata;
    }

    /**
     * Groups the itemised parts of the charge; either list may be null when it was never set.
     */
    public static class CondataBean {
        private List<GoodsBean> goods;
        private List<ServiceBean> service;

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

        /**
         * One bought item; goods_name keeps its snake_case spelling in the accessor names too.
         */
        public static class GoodsBean {
            private String goods_name;
            private String price;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * One service line with its own price string, held apart from the goods list.
         */
        public static class ServiceBean {
            private String name;
            private String price;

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
        }
    }
}
