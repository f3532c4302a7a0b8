/*
 * Wraps a province list so it can be posted as one event; the list is held by reference in a
 * public, non-final field.
 */
package com.lantavan.calldragon.Eventbus_model;

import com.lantavan.calldragon.Model.ProvinceListBean;

import java.util.ArrayList;

/**
 * 违章查询城市发送事件
 */
public class CheckPeccancyCityEvent {
    public ArrayList<ProvinceListBean> checkPeccancyCityList;

    public CheckPeccancyCityEvent(ArrayList<ProvinceListBean> checkPeccancyCityList) {
        this.checkPeccancyCityList = checkPeccancyCityList;
    }
}
