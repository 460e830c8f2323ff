/*
 * Repeats the code and msg keys of BaseResult without extending it, and maps data to a list of T.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResutlList<T>  {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public List<T> datas;
}
