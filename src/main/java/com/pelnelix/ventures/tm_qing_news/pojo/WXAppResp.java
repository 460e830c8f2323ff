/*
 * Gson model holding a userName, a path and an int type, each read from the key of the same name.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class WXAppResp {
    /**
     * userName : 123
     * path : path字段
     * type : 0
     */

    @SerializedName("userName")
    public String userName;
    @SerializedName("path")
    public String path;
    @SerializedName("type")
    public int type;
}
