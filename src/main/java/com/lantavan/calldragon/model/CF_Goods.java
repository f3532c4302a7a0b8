/*
 * Holds a response string rsp beside a map from string keys to CF_goodsEntity groups. Each group
 * has a cat_name and a list of ListEntity rows of cat_id, cat_name, p_order and big_pic, all
 * strings. Values pass through setters and getters unchanged.
 */
package com.lantavan.calldragon.Model;

import java.util.List;
import java.util.Map;

public class CF_Goods {


    private String rsp;
    /**
     * Has no access modifier, so classes in the same package can read or replace the map directly,
     * bypassing setData.
     */
    Map<String, CF_goodsEntity> data;

    public Map<String, CF_goodsEntity> getData() {
        return data;
    }

    public void setData(Map<String, CF_goodsEntity> data) {
        this.data = data;
    }

    public void setRsp(String rsp) {
        this.rsp = rsp;
    }

    public String getRsp() {
        return rsp;
    }

    /**
     * Static nested group whose cat_name sits beside the list, while each row in the list carries
     * a cat_name of its own.
     */
    public static class CF_goodsEntity {

        private String cat_name;
        private List<ListEntity> list;

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getCat_name() {
            return cat_name;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String cat_id;
            private String cat_name;
            /**
             * Held as a string, so a numeric comparison needs parsing first, because string order
             * puts "10" before "9".
             */
            private String p_order;
            private String big_pic;

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public void setP_order(String p_order) {
                this.p_order = p_order;
            }

            public void setBig_pic(String big_pic) {
                this.big_pic = big_pic;
            }

            public String getCat_id() {
                return cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getP_order() {
                return p_order;
            }

            public String getBig_pic() {
                return big_pic;
            }
        }
    }
}
