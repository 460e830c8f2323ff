package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a favourite of a live: star.star_id is 0 when it was taken back.
 */
public class LiveStarResult {
    public Star star;

    /**
     * A missing star object leaves the field null.
     */
    public static class Star {
        @SerializedName("star_id")
        public int starId;
    }
}
