/*
 * Event wrapping one WeatherBean, stored by the constructor and read or replaced through the
 * getter and setter.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.WeatherBean;

public class WeatherEvent {

    private WeatherBean weatherBean;

    public WeatherEvent(WeatherBean weatherBean){
        this.weatherBean = weatherBean;
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    public void setWeatherBean(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
    }
}
