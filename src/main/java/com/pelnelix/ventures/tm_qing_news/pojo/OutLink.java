/*
 * Maps an outgoing link: url, app_id and article_type, with article_id stored in the informationId
 * field.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class OutLink {

    @SerializedName("url")
    public String url;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("article_type")
    public int articleType;

    @SerializedName("article_id")
    public int informationId;

}
