/*
 * Maps a plate's id, name and android_src string from JSON into public fields.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class PageConfig {

    @SerializedName("plate_id")
    public int plateId;

    @SerializedName("plate_name")
    public String plateName;

    @SerializedName("android_src")
    public String androidSrc;

}
