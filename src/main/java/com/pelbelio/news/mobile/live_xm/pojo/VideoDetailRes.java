package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The detail of one video or audio.
 */
public class VideoDetailRes extends BaseResult {
    /**
     * The data key maps onto videoItem.
     */
    @SerializedName("data")
    public VideoItem videoItem;
}
