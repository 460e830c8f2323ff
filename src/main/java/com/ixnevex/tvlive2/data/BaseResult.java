/*
 * Common reply envelope: a numeric code and a msg text.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;

}
