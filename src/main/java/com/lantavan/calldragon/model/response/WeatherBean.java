/*
 * Holds three Strings for one weather reading: city, wendu and aqi. Each is null until its setter
 * is called and must be parsed before numeric use.
 */
package com.lantavan.calldragon.model.response;

/**
 * 天气
 */
public class WeatherBean {
    private String city;
    private String wendu;
    private String aqi;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }
}
