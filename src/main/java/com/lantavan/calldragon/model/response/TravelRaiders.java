/*
 * Holds a selected list of SelectedBean items, each with id, title and pic, and a list of MyFollow
 * entries, MyFollow being a type from this same package. count and reload sit beside them as
 * Strings.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 旅游攻略：精选和分页的攻略列表
 */
public class TravelRaiders {
    private String count;
    private String reload;
    private List<SelectedBean> selected;
    private List<MyFollow> list;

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

    public List<SelectedBean> getSelected() {
        return selected;
    }

    public void setSelected(List<SelectedBean> selected) {
        this.selected = selected;
    }

    public List<MyFollow> getList() {
        return list;
    }

    public void setList(List<MyFollow> list) {
        this.list = list;
    }

    /**
     * Every field is a String, reads null until it is set, and is returned unchanged by its
     * getter.
     */
    public static class SelectedBean {
        private String id;
        private String title;
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
