/*
 * Gson response for adding a comment, where the data payload stays an untyped JSON element and
 * code and msg come from BaseResult.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class AddCommentRes extends BaseResult {
    @SerializedName("data")
    public JsonElement data;
}
