/*
 * Maps the nested path tenant_info.config_json.upload_config to an UploadImageConfig; any missing
 * level leaves that link null, so each step must be checked when reading.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class LiveImageConfig {

    @SerializedName("tenant_info")
    public TenantInfo tenantInfo;


    public static class TenantInfo {

        @SerializedName("config_json")
        public ConfigJson configJson;

    }

    public static class ConfigJson {

        @SerializedName("upload_config")
        public UploadImageConfig uploadConfig;

    }
}
