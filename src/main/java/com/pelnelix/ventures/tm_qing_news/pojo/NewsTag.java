/*
 * Maps a news category tag: class_id goes to a long id and class_name to showName.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class NewsTag {

    @SerializedName("class_id")
    public long id;
    @SerializedName("class_name")
    public String showName;
}
