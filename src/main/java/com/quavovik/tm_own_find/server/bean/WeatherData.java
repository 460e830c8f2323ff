/*
 * Weather record that is Serializable, so it can be put into a Bundle or Intent as a whole. Only
 * province, city and district have setters; weather, temperature and wind have only getters.
 */
package com.quavovik.tm_own_find.server.bean;

import java.io.Serializable;

/**
 * 天气：服务端 getWeather 的 data，省市区取自定位结果
 */
public class WeatherData implements Serializable {
    private String weather;
    private String temperature;
    private String wind;
    private String province;
    private String city;
    private String district;

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWind() {
        return wind;
    }

    public String getProvince() {
        return province;
    }

    /**
     * The location fields are written separately from the weather fields, so a record can hold
     * both.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
