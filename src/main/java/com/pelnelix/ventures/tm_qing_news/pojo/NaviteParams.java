/*
 * Maps news_Id and specID from JSON into two string fields.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class NaviteParams {
    @SerializedName("news_Id")
    public String newsId;
    @SerializedName("specID")
    public String specID;
}
