/*
 * Generic paged-response envelope with its own code and message, plus a Data block holding page
 * counters and the list of items. T is erased at runtime, so Gson needs the full parameterized
 * type when parsing; without it, list items come back as generic maps.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 组合返回：<br/>
 * 1.{code,msg,data}<br/>
 * 2.{code,data?,msg} data是一个TList<T>的Json<br/>
 * 3.TList<T>={current_page,data:List<T>}
 */
public class TRPageResult<T> {

    @SerializedName("msg")
    public String message;

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public Data<T> data;

    public static class Data<T> {
        @SerializedName("last_page")
        public int last_page;
        @SerializedName("current_page")
        public int current_page;
        @SerializedName("total")
        public int total;
        @SerializedName("per_page")
        public int per_page;
        @SerializedName("data")
        public List<T> datas;

    }
}
