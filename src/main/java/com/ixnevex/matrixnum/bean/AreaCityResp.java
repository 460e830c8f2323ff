package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An area shown as a marker on the map.
 */
public class AreaCityResp {
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    /**
     * Coordinates arrive as strings and must be parsed before use.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
}
