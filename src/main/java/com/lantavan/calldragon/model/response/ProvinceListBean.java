package com.lantavan.calldragon.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 一个省份及其城市（违章查询、旅游城市列表）
 */
public class ProvinceListBean implements Serializable {
    private String province;
    /**
     * First letter of the province, by which the list is grouped.
     */
    private String firstLetter;
    private List<CityListBean> citys;
    /**
     * Local state of the list: the province picked last.
     */
    private boolean selected;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<CityListBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CityListBean> citys) {
        this.citys = citys;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
