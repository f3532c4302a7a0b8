/*
 * Holds one article row of a list as plain fields named after the server's JSON keys. It is
 * Serializable, so a row can be put whole into an Intent or Bundle.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * One article of a raiders list. An article with a jump_url opens that page instead of its detail.
 */
public class ArtListBean implements Serializable {

    private String article_id;
    private String title;
    private String img_pic;
    private String node_name;
    private String jump_url;
    /**
     * The like count is an int, unlike GoodsBean's String count; it stays 0 when the parsed data
     * leaves it unset.
     */
    private int init_like_count;
    private boolean is_like;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_pic() {
        return img_pic;
    }

    public void setImg_pic(String img_pic) {
        this.img_pic = img_pic;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getInit_like_count() {
        return init_like_count;
    }

    public void setInit_like_count(int init_like_count) {
        this.init_like_count = init_like_count;
    }

    /**
     * Named is_like rather than isIs_like, so tools that look only for isXxx or getXxx getters may
     * miss this property; its setter is setIs_like.
     */
    public boolean is_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
