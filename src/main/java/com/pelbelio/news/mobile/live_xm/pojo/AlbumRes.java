/*
 * Gson target whose data key becomes a list of AlbumListRes entries. Each entry holds one theme's
 * id, name, image, description, item count and creation time as the JSON sends them.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专辑集
 */
public class AlbumRes {

    @SerializedName("data")
    public List<AlbumListRes>  list;


    public static class AlbumListRes {
        @SerializedName("theme_id")
        public int themeId;
        @SerializedName("theme_name")
        public String themeName;
        @SerializedName("theme_img")
        public String themeImg;
        @SerializedName("description")
        public String description;
        @SerializedName("information_count")
        public int information_count;
        @SerializedName("create_time")
        public String create_time;

    }


}
