/*
 * Response header like BaseResult, with only code and msg and no status.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult2 {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

}
