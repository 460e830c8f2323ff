package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * What a favourite or footprint opens again: the live or the video.
 */
public class Star {
    /**
     * A key missing from the reply leaves its id at 0.
     */
    @SerializedName("live_id")
    public int liveId;
    @SerializedName("video_id")
    public int videoId;
}
