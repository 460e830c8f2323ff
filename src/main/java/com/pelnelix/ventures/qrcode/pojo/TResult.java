package com.pelnelix.ventures.qrcode.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope whose payload type is given by the caller.
 */
public class TResult<T> extends BaseResult {
    /**
     * T is erased at run time, so Gson needs the full type, such as a TypeToken of TResult<Foo>.
     * Otherwise data parses as maps and lists.
     */
    @SerializedName("data")
    public T data;
}
