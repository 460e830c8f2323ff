/*
 * Common envelope fields code and msg, which the response classes here extend so that Gson fills
 * them alongside each payload.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;
}
