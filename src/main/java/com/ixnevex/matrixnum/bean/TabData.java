package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the media-account home: type 1 a content list by code, type 2 a web page.
 */
public class TabData {
    /**
     * code is used by type 1 tabs and url by type 2 tabs.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public int type;
    @SerializedName("url")
    public String url;
}
