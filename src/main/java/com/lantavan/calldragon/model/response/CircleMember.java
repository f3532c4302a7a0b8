/*
 * Pairs two count strings, all_user and act_user, with a list of MoreFocusUser entries, exposed
 * through plain accessors.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class CircleMember {

    private String all_user;
    private String act_user;
    /**
     * Null until set; getList returns this same list reference, not a copy.
     */
    private List<MoreFocusUser> list;

    public String getAll_user() {
        return all_user;
    }

    public void setAll_user(String all_user) {
        this.all_user = all_user;
    }

    public String getAct_user() {
        return act_user;
    }

    public void setAct_user(String act_user) {
        this.act_user = act_user;
    }

    public List<MoreFocusUser> getList() {
        return list;
    }

    public void setList(List<MoreFocusUser> list) {
        this.list = list;
    }
}
