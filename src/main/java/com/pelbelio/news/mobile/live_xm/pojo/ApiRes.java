package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope {code, msg, status, data}.
 */
public class ApiRes<T> extends BaseResult {
    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    public T data;
}
