package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * What an H5 live page hands to the app to share.
 */
public class LiveH5Info {
    /**
     * A missing key leaves 0.
     */
    @SerializedName("news_id")
    public int newsId;
    public String url;
    public String title;
    public String intro;
    public String pic;
}
