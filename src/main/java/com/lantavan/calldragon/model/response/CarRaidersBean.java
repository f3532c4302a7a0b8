/*
 * Groups three lists for one screen's data: index entries of type MyFollow, top-level categories
 * with logos, and child entries with only an id and name. Each list is null until it is set, and
 * nothing here links child entries to a category.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class CarRaidersBean {
    /**
     * Holds MyFollow items, the same type used for followed entries. Like cate and child, it is
     * null when not set.
     */
    private List<MyFollow> index;
    private List<CateBean> cate;
    private List<ChildBean> child;

    public List<MyFollow> getIndex() {
        return index;
    }

    public void setIndex(List<MyFollow> index) {
        this.index = index;
    }

    public List<CateBean> getCate() {
        return cate;
    }

    public void setCate(List<CateBean> cate) {
        this.cate = cate;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * A category with an id, a name and a logo image reference.
     */
    public static class CateBean {
        private String id;
        private String name;
        private String logo;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    /**
     * Has only an id and a name, with no logo, unlike CateBean.
     */
    public static class ChildBean {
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
}
