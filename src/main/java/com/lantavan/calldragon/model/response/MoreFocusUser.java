/*
 * Describes one user row as twelve independent string fields, each set and read through its own
 * pair with no checks, conversion or defaults, so any key absent from the source stays null.
 */
package com.lantavan.calldragon.model.response;

/**
 * 圈子成员、推荐关注等列表里的一个用户
 */
public class MoreFocusUser {
    /**
     * Both id and uid are kept and nothing here relates them, so the caller must pick the one its
     * request expects.
     */
    private String id;
    private String uid;
    private String name;
    private String logo;
    private String icon;
    private String auth_level;
    private String remark;
    /**
     * Fans is a count held as text; parse it before comparing, since as strings "9" orders after
     * "10".
     */
    private String fans;
    /**
     * Flag-like values are strings, so test them with constant.equals(value), which gives false
     * for a null field instead of throwing.
     */
    private String is_manager;
    /**
     * The two follow fields are set separately, so read each direction on its own; nothing keeps
     * them consistent with each other or with state.
     */
    private String me_fol_you;
    private String you_fol_me;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getMe_fol_you() {
        return me_fol_you;
    }

    public void setMe_fol_you(String me_fol_you) {
        this.me_fol_you = me_fol_you;
    }

    public String getYou_fol_me() {
        return you_fol_me;
    }

    public void setYou_fol_me(String you_fol_me) {
        this.you_fol_me = you_fol_me;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
