/*
 * Holds two strings, data and path, read by Gson from keys of the same name.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class RecordJson {
    @SerializedName("data")
    public String data;
    @SerializedName("path")
    public String path;
}
