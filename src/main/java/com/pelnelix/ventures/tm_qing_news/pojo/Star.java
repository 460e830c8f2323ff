/*
 * Gson model linking an information ID and a picture type to an ext_url flag and an h5url string.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class Star {

    /**
     * ext_url : 0
     * h5url : {h5url}
     * information_id : 10035
     * pic_type : 4
     */

    @SerializedName("ext_url")
    public int extUrl;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("pic_type")
    public int picType;
}
