/*
 * Holds a two-level destination list: a flat list of regions, and a list of ProviceBean entries
 * that each carry their own list of ChildrenBean. All values are text, and the lists are null
 * until set.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 旅游目的地：区域列表和各区域的省份、城市
 */
public class TravelDestination {
    private List<RegionBean> region;
    /**
     * Kept apart from region; nothing in this class links a ProviceBean to a RegionBean, so any
     * match by region_id is done by the caller.
     */
    private List<ProviceBean> provice;

    public List<RegionBean> getRegion() {
        return region;
    }

    public void setRegion(List<RegionBean> region) {
        this.region = region;
    }

    public List<ProviceBean> getProvice() {
        return provice;
    }

    public void setProvice(List<ProviceBean> provice) {
        this.provice = provice;
    }

    /**
     * Just an id and a name, both text.
     */
    public static class RegionBean {
        private String id;
        private String name;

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
    }

    public static class ProviceBean {
        private String id;
        /**
         * region_id and region_name sit on each entry; nothing keeps them in step with the
         * RegionBean list.
         */
        private String region_id;
        private String region_name;
        /**
         * ChildrenBean is nested inside ProviceBean, so outside code names it as
         * TravelDestination.ProviceBean.ChildrenBean.
         */
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Has the same three fields as ProviceBean but no children list, so nesting stops at this
         * level.
         */
        public static class ChildrenBean {
            private String id;
            private String region_id;
            private String region_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }
        }
    }
}
