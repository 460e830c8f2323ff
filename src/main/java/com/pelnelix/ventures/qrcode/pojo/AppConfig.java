/*
 * Gson mapping of the app config response, whose config_json object carries the scan white list of
 * strings.
 */
package com.pelnelix.ventures.qrcode.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {
    @SerializedName("config_id")
    public int configId;
    @SerializedName("config_json")
    public Config config;

    public static class Config{
        @SerializedName("scan_white_list")
        public List<String> whiteList;
    }
}
