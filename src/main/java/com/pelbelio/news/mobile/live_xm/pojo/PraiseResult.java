package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a like (like_id) or to a favourite (data.star_id).
 */
public class PraiseResult {
    /**
     * Here the ids are strings, while VideoItem keeps like_id and star_id as ints.
     */
    private String like_id;
    /** For a favourite: the new favourite's id. */
    public StarData data;

    public String getLike_id() {
        return like_id;
    }

    public static class StarData {
        @SerializedName("star_id")
        public String starId;
    }
}
