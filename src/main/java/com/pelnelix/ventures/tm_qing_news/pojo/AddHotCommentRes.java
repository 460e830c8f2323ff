/*
 * Gson target that reads only the comment_id key of a response into a long.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class AddHotCommentRes {

    @SerializedName("comment_id")
    public long commentId;
}
