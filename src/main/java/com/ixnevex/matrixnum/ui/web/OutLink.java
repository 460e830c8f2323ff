/*
 * Plain data holder that Gson fills from JSON, matching each field by its SerializedName key.
 */
package com.ixnevex.matrixnum.ui.web;

import com.google.gson.annotations.SerializedName;

public class OutLink {
    /**
     * Read from the JSON key article_id, not information_id.
     */
    @SerializedName("article_id")
    public int informationId;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("url")
    public String url;
    @SerializedName("article_type")
    public int articleType;
}
