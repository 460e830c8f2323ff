package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Common envelope whose data is a single value of type T.
 */
public class TResult<T> extends BaseResult {
    /**
     * Gson fills T from the generic type declared on the endpoint, for example
     * TResult<List<TabData>> in getHrTabs.
     */
    @SerializedName("data")
    public T data;
}
