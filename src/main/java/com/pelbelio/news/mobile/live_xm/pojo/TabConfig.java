package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of a live page.
 */
public class TabConfig {
    /** comment, news, feature or introduction. */
    @SerializedName("fuc_key")
    public String fucKey;
    /**
     * Kept as the int the server sends.
     */
    @SerializedName("is_show")
    public int isShow;
    public String name;
}
