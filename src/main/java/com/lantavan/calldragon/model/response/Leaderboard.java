/*
 * One leaderboard row for an account, with profile strings, a fans count and a choice flag kept as
 * text, plus an int sort. choice is the only field changed by logic here, because setToggle flips
 * it in place. Fields are null, or 0 for sort, until set.
 */
package com.lantavan.calldragon.model.response;

public class Leaderboard {
    private String id;
    private String uid;
    private String name;
    private String logo;
    private String icon;
    private String auth_level;
    private String remark;
    /**
     * Text, not a number, so ranking by fans needs a parse by the caller.
     */
    private String fans;
    private String choice;
    /**
     * An int, so an unset sort reads 0.
     */
    private int sort;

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

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Flips the choice between "1" (chosen) and "0".
     */
    public void setToggle() {
        // Anything other than "1", null included, becomes "1": "1" gives "0", while "0" or null
        // gives "1".
        choice = "1".equals(choice) ? "0" : "1";
    }
}
