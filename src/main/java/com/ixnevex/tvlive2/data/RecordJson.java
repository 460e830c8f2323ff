/*
 * Gson model with three string fields read from the keys data, data2 and path.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

public class RecordJson {
    @SerializedName("data")
    public String data;

    @SerializedName("data2")
    public String data2;

    @SerializedName("path")
    public String path;
}
