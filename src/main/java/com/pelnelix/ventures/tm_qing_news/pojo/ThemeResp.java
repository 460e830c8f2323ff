/*
 * List of topics from the data array. Each ThemeList holds an ID, a name, a description, an image,
 * an H5 URL and a creation time.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeResp {
    @SerializedName("data")
    public List<ThemeList> themeLists;

    public static class ThemeList {

        /**
         * desc :
         * h5_url :
         * theme_id : 1
         * theme_img :
         * theme_name : 优品推荐
         * create_time:创建时间
         */

        @SerializedName("desc")
        public String desc;
        @SerializedName("h5_url")
        public String h5Url;
        @SerializedName("theme_id")
        public int themeId;
        @SerializedName("theme_img")
        public String themeImg;
        @SerializedName("theme_name")
        public String themeName;
        /**
         * Kept as text, with no date parsing here.
         */
        @SerializedName("create_time")
        public String create_time;
    }
}
