// Stand-in for AndroidPicker (cn.qqtheme.framework), not served: a province and its cities.
package cn.qqtheme.framework.entity;

import java.util.List;

public class Province extends Area {
    private List<City> city;

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
