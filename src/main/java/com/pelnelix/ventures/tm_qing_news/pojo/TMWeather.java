/*
 * Weather response parsed in two levels. The data object becomes a DataBean, and its
 * showapi_res_body object becomes a Weather. Gson reads only the keys that Weather declares, so
 * most of the sample body is ignored, such as the city codes and the zjlybcity entries. The
 * body-level aqiDetail in the sample is also skipped, because Weather reads aqiDetail only inside
 * now.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class TMWeather extends BaseResult {


    /**
     * data :  {"showapi_res_body":{"aqiDetail":{"aqi":"64","area":"北京","co":"1.1","date":"2018-04-05 07:00","mpm2d5":"0","mpm10":"69","no2":"0","o3":"35","quality":"良","rank":"20","so2":"26"},"cityInfo":{"c1":"bj","c10":"114.482","c11":"北京","c12":"北京","c13":"China","c13EN":"China","c14":"100000","c15":"39.929986","c16":"116.395645","c17":"10","c18":"US/Pacific","c2":"beijing","c3":"北京","c4":"北京","c5":"北京","c6":"北京","c7":"","c8":"","c9":"北京"},"ret_code":0,"time":"2018-04-05 12:55:00","zjlybcity1":{"aqi":"45","level":"1","pm10":"62","pm2d5":"16"},"zjlybcity2":{},"zjlybcity3":{},"zjlybcity4":{},"zjlybcity5":{},"zjlybcity6":{}}}
     */

    @SerializedName("data")
    public DataBean dataBean;

    /**
     * Holds the parsed body. Its weather field is null when showapi_res_body is missing.
     */
    public static class DataBean {

        /**
         * showapi_res_body : {"aqiDetail":{"aqi":"64","area":"北京","co":"1.1","date":"2018-04-05 07:00","mpm2d5":"0","mpm10":"69","no2":"0","o3":"35","quality":"良","rank":"20","so2":"26"},"cityInfo":{"c1":"bj","c10":"114.482","c11":"北京","c12":"北京","c13":"China","c13EN":"China","c14":"100000","c15":"39.929986","c16":"116.395645","c17":"10","c18":"US/Pacific","c2":"beijing","c3":"北京","c4":"北京","c5":"北京","c6":"北京","c7":"","c8":"","c9":"北京"},"ret_code":0,"time":"2018-04-05 12:55:00","zjlybcity1":{"aqi":"45","level":"1","pm10":"62","pm2d5":"16"},"zjlybcity2":{},"zjlybcity3":{},"zjlybcity4":{},"zjlybcity5":{},"zjlybcity6":{}}
         */

        @SerializedName("showapi_res_body")
        public Weather weather;

    }
}
