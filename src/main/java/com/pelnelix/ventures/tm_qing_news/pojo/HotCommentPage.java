/*
 * A page of HotComment items read from the data key, together with a total count.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotCommentPage {
    @SerializedName("total")
    public int total;

    @SerializedName("data")
    public List<HotComment> data;
}
