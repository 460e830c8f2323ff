/*
 * Maps live_id to liveId and the live_url key to the field h5Url.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public    class  Live {

    @SerializedName("live_id")
    public int liveId;

    @SerializedName("live_url")
    public String h5Url;
}
