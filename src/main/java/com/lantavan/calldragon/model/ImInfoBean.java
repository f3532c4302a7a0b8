/*
 * Holds the user's IM login data as plain fields, each with one getter and one setter, named after
 * the server's JSON keys.
 */
package com.lantavan.calldragon.Model;

/**
 * The user's IM account as the older API hands it out: account, token, name, member id and picture.
 */
public class ImInfoBean {
    /**
     * Every field is a String, member_id included, so ids must be compared with equals, not ==.
     */
    private String accid;
    private String token;
    private String name;
    private String member_id;
    /**
     * Holds the picture as the server sends it; no URL is built here.
     */
    private String member_pic;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_pic() {
        return member_pic;
    }

    public void setMember_pic(String member_pic) {
        this.member_pic = member_pic;
    }
}
