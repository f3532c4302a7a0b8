/*
 * Describes one collected item as plain text fields plus one nested video body, each stored and
 * returned through its own accessor pair with no validation. The mid and mold fields sit beside
 * title, body and the picture fields, and no code here chooses between them, so the reader decides
 * which fields apply. It borrows MyFollow.VideoBody rather than defining a video type of its own.
 */
package com.lantavan.calldragon.model.response;

/**
 * 我的收藏中的一条
 */
public class MyCollectBean {
    private String id;
    private String mid;
    private String mold;
    private String name;
    private String logo;
    private String icon;
    private String auth_level;
    private String title;
    private String body;
    private String pic;
    /**
     * Unlike MyFollow and Master.ContentListBean, image here is one string, not a list, so code
     * written for those classes cannot take it unchanged.
     */
    private String image;
    private String cover_image;
    /**
     * Create_time and favorite_time are independent, unparsed strings; any formatting or sorting
     * by time is done by the caller.
     */
    private String create_time;
    private String favorite_time;
    /**
     * Circle id and name come as a pair, but setting one leaves the other untouched.
     */
    private String circle_id;
    private String circle_name;
    private String active_name;
    /**
     * A single VideoBody, whereas MyFollow holds body_video as a list, so code that reads one
     * cannot treat the other the same way.
     */
    private MyFollow.VideoBody body_video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFavorite_time() {
        return favorite_time;
    }

    public void setFavorite_time(String favorite_time) {
        this.favorite_time = favorite_time;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public MyFollow.VideoBody getBody_video() {
        return body_video;
    }

    public void setBody_video(MyFollow.VideoBody body_video) {
        this.body_video = body_video;
    }
}
