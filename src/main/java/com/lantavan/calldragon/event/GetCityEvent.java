/*
 * Event carrying a list of ProvinceListBean in a public field. The field is the same list
 * reference given to the constructor.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.ProvinceListBean;

import java.util.ArrayList;

public class GetCityEvent {
    public ArrayList<ProvinceListBean> checkPeccancyCityList;

    public GetCityEvent(ArrayList<ProvinceListBean> checkPeccancyCityList){
        this.checkPeccancyCityList = checkPeccancyCityList;
    }
}
