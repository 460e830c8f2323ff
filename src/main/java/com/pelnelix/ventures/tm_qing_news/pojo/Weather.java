/*
 * Weather body parsed by Gson. cityInfo maps to City and now maps to NowWeather, which nests the
 * air quality AQIBean under aqiDetail. Only the declared keys are read, and every value stays a
 * display string such as "31℃" or "88%".
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class Weather {
    @SerializedName("cityInfo")
    public Weather.City city;
    @SerializedName("now")
    public Weather.NowWeather nowWeather;


    /**
     * c3 goes into distinct and c5 into city; the other cityInfo keys are ignored.
     */
    public static class City {
        /**
         * c3 : 杭州
         * c5 : 杭州
         */

        @SerializedName("c3")
        public String distinct;
        @SerializedName("c5")
        public String city;
    }

    public static class NowWeather {
        /**
         * temperature : 31℃
         * temperature_time : 17:55
         * weather : 多云
         * weather_pic : http://app1.showapi.com/weather/icon/day/53.png
         * sd : 88%
         */

        @SerializedName("temperature")
        public String temperature;
        @SerializedName("temperature_time")
        public String temperatureTime;
        @SerializedName("weather")
        public String weather;
        @SerializedName("weather_pic")
        public String weatherPic;
        /**
         * The key sd maps to humidity.
         */
        @SerializedName("sd")
        public String humidity;
        @SerializedName("aqiDetail")
        public Weather.AQIBean aqi;
    }

    /**
     * Only quality is read from the keys listed; the rest are dropped during parsing.
     */
    public static class AQIBean {
        /**
         * quality : 良
         * aqi : 98
         * pm10 : 92
         * co : 0.9
         * area : 杭州
         * pm2d5 : 41
         * no2 : 52
         * o3 : 180
         * date : 2018-07-09
         * so2 : 6
         * mpm2d5 : 41
         * mpm10 : 92
         * rank : 50
         */
        @SerializedName("quality")
        public String quality;
    }
}
