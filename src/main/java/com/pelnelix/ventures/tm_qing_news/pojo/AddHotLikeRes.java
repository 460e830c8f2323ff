/*
 * Gson target that reads only the like_id key of a response into a long.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class AddHotLikeRes {
    @SerializedName("like_id")
    public long likeId;
}
