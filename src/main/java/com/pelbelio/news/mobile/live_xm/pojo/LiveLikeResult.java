package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a like of a live: like.like_id is 0 when the like was taken back.
 */
public class LiveLikeResult {
    public Like like;

    /**
     * A missing like object leaves the field null.
     */
    public static class Like {
        @SerializedName("like_id")
        public int likeId;
    }
}
