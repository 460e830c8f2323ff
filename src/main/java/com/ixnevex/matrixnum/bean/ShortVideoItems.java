package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the short-video waterfall.
 */
public class ShortVideoItems {
    /**
     * Read from the "data" key inside TResult's own data, so the shortVideos answer nests "data"
     * twice.
     */
    @SerializedName("data")
    public List<VideoItem> videoItems;
}
