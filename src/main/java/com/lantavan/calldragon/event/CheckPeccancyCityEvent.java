/*
 * Event that carries a list of ProvinceListBean entries, keeping the reference it was given.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.ProvinceListBean;

import java.util.ArrayList;

public class CheckPeccancyCityEvent {
    public ArrayList<ProvinceListBean> checkPeccancyCityList;

    public CheckPeccancyCityEvent(ArrayList<ProvinceListBean> checkPeccancyCityList) {
        this.checkPeccancyCityList = checkPeccancyCityList;
    }
}
