/*
 * Gson model for a config reply: the nested config_json object plus its numeric config_id.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

public class AppConfig {


    @SerializedName("config_json")
    public Config config;
    @SerializedName("config_id")
    public int configId;


    public static class Config {

        @SerializedName("projection_switch")
        public boolean projectionSwitch;
        @SerializedName("is_show_program")
        public int showMenu;

    }
}
