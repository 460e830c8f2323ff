/*
 * Maps one matrixId field to and from the JSON key matrix_id through Gson.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class JsonParameter {
    @SerializedName("matrix_id")
    public int matrixId;
}
