package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

/**
 * Common envelope whose data is a single value of type T.
 */
public class TResult<T> extends BaseResult {
    /**
     * The key is fixed by the annotation; T must be a type the parser can build from the data
     * value.
     */
    @SerializedName("data")
    public T data;
}
