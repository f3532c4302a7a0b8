/*
 * Holds a city entry and can store and restore its city name and code in SharedPreferences. save
 * and getCache use the same two keys, so a saved city reads back with those two fields.
 */
package com.lantavan.calldragon.model.response;

import android.content.SharedPreferences;

import java.io.Serializable;

public class CityListBean implements Serializable {
    private String id;
    private String name;
    private String city_name;
    private String city_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    /**
     * The city stored by save.
     */
    public static CityListBean getCache(SharedPreferences sp) {
        // Only city_name and city_code are restored, so id and name stay null. A missing key gives
        // an empty string, so a city that was never saved yields empty text, not null.
        CityListBean city = new CityListBean();
        city.setCity_name(sp.getString("city_name", ""));
        city.setCity_code(sp.getString("city_code", ""));
        return city;
    }

    public void save(SharedPreferences sp) {
        // A null value given to putString removes that key, so getCache later reads it as an empty
        // string. apply writes in the background without reporting failure.
        sp.edit()
                .putString("city_name", city_name)
                .putString("city_code", city_code)
                .apply();
    }
}
