/*
 * Describes one configuration entry by key, site id and an is_show flag, with a list of
 * ConfigValue items parsed from "value".
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoliticalConfig {

    @SerializedName("id")
    public int id;
    @SerializedName("key")
    public String key;
    @SerializedName("site_id")
    public int site_id;
    @SerializedName("is_show")
    public int is_show;
    @SerializedName("value")
    public List<ConfigValue> value;

    /**
     * One item of that list holds an image, H5 and Android targets, a link type, matrix ids as
     * strings and Android parameters as one string. The "Android_" keys are matched
     * case-sensitively.
     */
    public static class ConfigValue {

        @SerializedName("img")
        public String img;
        @SerializedName("h5_url")
        public String h5_url;
        @SerializedName("Android_url")
        public String Android_url;
        @SerializedName("link_type")
        public String link_type;
        @SerializedName("matrix_ids")
        public List<String> matrix_ids;
        @SerializedName("Android_params")
        public String Android_params;

    }
}
