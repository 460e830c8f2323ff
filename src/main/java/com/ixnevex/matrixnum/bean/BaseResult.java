/*
 * Holds the code and message fields that several result classes here extend.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResult  {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;
}
