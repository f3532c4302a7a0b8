/*
 * Holds one post as text fields plus an image list, each with its own accessor pair and no
 * defaults, so unset fields stay null.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 个人中心的动态
 */
public class PersonalAiyoListBean {
    /**
     * Uses uname and auth_icon, the same names MyFollow uses, rather than the name and icon of
     * PersonalArticleListBean.
     */
    private String uname;
    private String logo;
    private String auth_icon;
    private String content;
    private String create_time;
    private String comment;
    private String likes;
    /**
     * Named images, in the plural, unlike the image list in MyFollow and PersonalArticleListBean;
     * check for both null and empty before indexing, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<String> images;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
