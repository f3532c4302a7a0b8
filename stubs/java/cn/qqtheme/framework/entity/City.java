// Stand-in for AndroidPicker (cn.qqtheme.framework), not served: a city and its districts.
package cn.qqtheme.framework.entity;

import java.util.List;

public class City extends Area {
    private List<District> district;

    public List<District> getDistrict() {
        return district;
    }

    public void setDistrict(List<District> district) {
        this.district = district;
    }
}
