/*
 * Response envelope whose data key Gson parses into a MatrixListInfo, with code and message from
 * BaseResult.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class AttenReturnBean extends BaseResult {
    @SerializedName("data")
    public MatrixListInfo data;
}
