/*
 * Holds a single plate type, kept as a String, so codes compare as text rather than as numbers.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class ServiceConfigResp {

    /**
     * 0 - 问圈 1 - 动态  2- 热点直播  3 - 问政
     */
    @SerializedName("plate_type")
    public String plateType;

}
