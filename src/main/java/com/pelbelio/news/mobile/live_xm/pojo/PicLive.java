package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One post of the scene (image-text) feed of a live.
 */
public class PicLive {
    public String content;
    public String compere;
    public String time;
    public String img;
    /** 1 picture, 2 video, 3 live stream. */
    @SerializedName("news_type")
    public int newsType;
    /**
     * Stays null when the key is missing.
     */
    public String url;
}
