/*
 * Holds one article as text fields, an image list and a nested GoodsBean, each read and written
 * through accessors with no checks. Its fields resemble MyFollow's, but its GoodsBean is a
 * separate, smaller class, so a goods object cannot move between the two without being copied
 * field by field.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 个人中心的文章
 */
public class PersonalArticleListBean {
    private String name;
    private String logo;
    private String icon;
    private String auth_level;
    private String title;
    /**
     * Both a single pic and an image list are kept, and nothing here picks between them.
     */
    private String pic;
    private List<String> image;
    private String create_time;
    /**
     * Pv and comment are counts held as text; parse them before comparing, since as strings "9"
     * orders after "10".
     */
    private String pv;
    private String comment;
    private GoodsBean goods;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAuth_level() {
        return auth_level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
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

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    /**
     * Holds only name, pic and good, unlike MyFollow.GoodsBean with its goods_ prefixed names, id
     * and address.
     */
    public static class GoodsBean {
        private String name;
        private String pic;
        /**
         * Good is stored as given with no numeric form; any display or parsing is up to the
         * caller.
         */
        private String good;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }
    }
}
