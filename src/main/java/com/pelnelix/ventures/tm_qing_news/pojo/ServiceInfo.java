/*
 * Describes one service entry parsed by Gson: ID, name, icon, url, type, android_src, android_conf
 * and ak. The numeric keys are ints and the rest are strings.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class ServiceInfo {

    /**
     * service_id : 1
     * service_name : 区块链
     * service_img : 服务图标
     * url : url包含的字段名
     * service_type : 1
     * android_src : com.pelnelix.ventures/test
     * android_conf : 0
     * ak : ak的KEY
     * serviceIntro:服务介绍
     */

    @SerializedName("service_id")
    public int serviceId;
    @SerializedName("service_name")
    public String serviceName;
    @SerializedName("service_img")
    public String serviceImg;
    @SerializedName("url")
    public String url;
    @SerializedName("service_type")
    public int serviceType;
    @SerializedName("android_src")
    public String androidSrc;
    @SerializedName("android_conf")
    public String androidConf;
    @SerializedName("ak")
    public String ak;
    /**
     * This JSON key is camelCase serviceIntro, unlike the snake_case keys above, while the Java
     * field is service_intro.
     */
    @SerializedName("serviceIntro")
    public String service_intro;
}
