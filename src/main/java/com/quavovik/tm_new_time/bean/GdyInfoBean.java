/*
 * Gson-mapped data holder. Each field is filled from the JSON key named in its SerializedName
 * annotation, so renaming a Java field keeps the mapping, while changing a key string breaks it.
 * Fields missing from the JSON stay null. The accessors only read and write the fields.
 */
package com.quavovik.tm_new_time.bean;

import com.google.gson.annotations.SerializedName;

public class GdyInfoBean {
    @SerializedName("token")
    private String token;
    /**
     * These upper-case keys differ from the Java names, so the annotations alone link them.
     */
    @SerializedName("GDY_REFERER")
    private String gdyReferer;
    @SerializedName("GDY_H5_PAY_PREFIX")
    private String gdyH5PayPrefix;
    @SerializedName("GDY_URL_PREFIX")
    private String gdyUrlPrefix;
    @SerializedName("WECHAT_PREFIX")
    private String wechatPrefix;
    @SerializedName("WECHAT_CHECK_PREFIX")
    private String wechatCheckPrefix;

    public String getGdyUrlPrefix() {
        return gdyUrlPrefix;
    }

    public void setGdyUrlPrefix(String gdyUrlPrefix) {
        this.gdyUrlPrefix = gdyUrlPrefix;
    }

    public String getGdyReferer() {
        return gdyReferer;
    }

    public void setGdyReferer(String gdyReferer) {
        this.gdyReferer = gdyReferer;
    }

    public String getWechatPrefix() {
        return wechatPrefix;
    }

    public void setWechatPrefix(String wechatPrefix) {
        this.wechatPrefix = wechatPrefix;
    }

    public String getWechatCheckPrefix() {
        return wechatCheckPrefix;
    }

    public void setWechatCheckPrefix(String wechatCheckPrefix) {
        this.wechatCheckPrefix = wechatCheckPrefix;
    }

    public String getGdyH5PayPrefix() {
        return gdyH5PayPrefix;
    }

    public void setGdyH5PayPrefix(String gdyH5PayPrefix) {
        this.gdyH5PayPrefix = gdyH5PayPrefix;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
