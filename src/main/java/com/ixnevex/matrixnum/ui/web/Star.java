/*
 * Plain data holder that Gson fills from JSON by each field's SerializedName key.
 */
package com.ixnevex.matrixnum.ui.web;

import com.google.gson.annotations.SerializedName;

public class Star {
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("ext_url")
    public int extUrl;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("pic_type")
    public int picType;
}
