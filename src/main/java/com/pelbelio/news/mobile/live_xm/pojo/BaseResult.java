/*
 * Common response header of code, msg and status; subclasses add their own data field next to it.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("status")
    public int status;

}
