/*
 * Page of route entries. count and reload are strings kept as received, and list holds ListBean
 * items. ListBean extends MyFollow and adds departure and destination names, an alias, a price, an
 * agent id and two region ids, all strings. Its getItemType override picks the row type from the
 * material list it inherits from MyFollow.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class TravelRoute {

    private String count;
    private String reload;
    /**
     * Null until set; getList returns this reference directly.
     */
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getReload() {
        return reload;
    }

    public void setReload(String reload) {
        this.reload = reload;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so instances can be built without an enclosing TravelRoute.
     */
    public static class ListBean extends MyFollow {

        private String dep_name;
        private String des_name;
        private String alias_name;
        /**
         * Stored as a string; callers must parse it before any arithmetic.
         */
        private String price;
        private String agents_id;
        private String from_region_id;
        private String to_region_id;
        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getDes_name() {
            return des_name;
        }

        public void setDes_name(String des_name) {
            this.des_name = des_name;
        }

        public String getAlias_name() {
            return alias_name;
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAgents_id() {
            return agents_id;
        }

        public void setAgents_id(String agents_id) {
            this.agents_id = agents_id;
        }

        public String getFrom_region_id() {
            return from_region_id;
        }

        public void setFrom_region_id(String from_region_id) {
            this.from_region_id = from_region_id;
        }

        public String getTo_region_id() {
            return to_region_id;
        }

        public void setTo_region_id(String to_region_id) {
            this.to_region_id = to_region_id;
        }

        // 有素材时为 1，否则为 7
        @Override
        public int getItemType() {
            // The null check comes before size, so a missing material list yields 7 instead of
            // throwing. Example: a list of two materials gives 1. getMaterial is read twice, so
            // both calls must return the same list.
            if (super.getMaterial() != null && super.getMaterial().size() > 0) {
                return 1;
            }

            return 7;
        }
    }
}
