/*
 * Gson mapping of the common status, msg and code fields of a response.
 */
package com.pelnelix.ventures.qrcode.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult {
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public int code;
}
