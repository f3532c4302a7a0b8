package com.lantavan.calldragon.Activity.Address;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavan.calldragon.Model.Area;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

/**
 * The provinces, their cities and the cities' districts, with their codes, from the app's city data
 * (the asset city.json, which AddressPickView reads too).
 */
public class DBhelper {

    private final List<Province> provinces;

    public DBhelper(Context context) {
        try {
            provinces = JSON.parseArray(ConvertUtils.toString(context.getAssets().open("city.json")), Province.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ArrayList<Area> getProvince() {
        return areas(provinces);
    }

    /** The cities of the province with this code, or null for none. */
    public ArrayList<Area> getCity(String provinceCode) {
        for (Province province : provinces) {
            if (province.getId().equals(provinceCode)) {
                return areas(province.getCity());
            }
        }
        return null;
    }

    /** The districts of the city with this code, or null for none. */
    public ArrayList<Area> getDistrict(String cityCode) {
        for (Province province : provinces) {
            for (City city : province.getCity()) {
                if (city.getId().equals(cityCode)) {
                    return areas(city.getDistrict());
                }
            }
        }
        return null;
    }

    private static ArrayList<Area> areas(List<? extends cn.qqtheme.framework.entity.Area> places) {
        ArrayList<Area> areas = new ArrayList<>();
        for (cn.qqtheme.framework.entity.Area place : places) {
            areas.add(new Area(place.getId(), place.getName()));
        }
        return areas;
    }
}
