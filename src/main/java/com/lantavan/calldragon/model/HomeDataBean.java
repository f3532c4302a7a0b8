/*
 * Holds four lists: AdFocusBean entries in jiaodian, AdSubjectBean entries in huodong, and two
 * MenuListBean lists in wz_node and top_node.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a serialVersionUID; serializing succeeds only if every element in the four
 * lists is serializable too.
 */
public class HomeDataBean implements Serializable{//首页数据对象

    /**
     * The fields are public, so callers can bypass the setters, and all four start as null, not
     * empty.
     */
    public List<AdFocusBean> jiaodian;
    public List<AdSubjectBean> huodong;
    public List<MenuListBean> wz_node;
    public List<MenuListBean> top_node;


    public List<AdFocusBean> getJiaodian() {
        return jiaodian;
    }

    public void setJiaodian(List<AdFocusBean> jiaodian) {
        this.jiaodian = jiaodian;
    }

    public List<AdSubjectBean> getHuodong() {
        return huodong;
    }

    public void setHuodong(List<AdSubjectBean> huodong) {
        this.huodong = huodong;
    }

    public List<MenuListBean> getWz_node() {
        return wz_node;
    }

    public void setWz_node(List<MenuListBean> wz_node) {
        this.wz_node = wz_node;
    }

    public List<MenuListBean> getTop_node() {
        return top_node;
    }

    public void setTop_node(List<MenuListBean> top_node) {
        this.top_node = top_node;
    }

}
