/*
 * One followed account: ids, display name, logo and icon images, an auth_level, a remark and a
 * status, all held as Strings. id and uid are separate fields, so code must choose the one a
 * request needs; this class does not tie them together. status and auth_level are not interpreted
 * here, so any meaning of their values lives with the callers.
 */
package com.lantavan.calldragon.model.response;

public class FocusBean {
    private String id;
    private String uid;
    private String name;
    private String logo;
    private String icon;
    private String auth_level;
    private String remark;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
