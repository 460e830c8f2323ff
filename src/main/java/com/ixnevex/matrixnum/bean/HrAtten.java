/*
 * Gson maps an id, a name, a logo and an int followed flag onto four public fields.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @Des 号推荐关注
 */
public class HrAtten {
    @SerializedName("matrix_id")
    public int matrixId;
    @SerializedName("matrix_name")
    public String matrixName;
    @SerializedName("matrix_logo")
    public String matrixLogo;
    @SerializedName("followed")
    public int followed;
}
