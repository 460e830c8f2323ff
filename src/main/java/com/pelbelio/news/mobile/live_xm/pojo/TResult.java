/*
 * Gson reads data as T, using the full generic type the caller declares.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope {code, msg, data}.
 */
public class TResult<T> extends BaseResult2 {
    @SerializedName("data")
    public T data;
}
