/*
 * Unwraps the response's "data" object to reach a single matrix_id value, stored as matrixId.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class MatrixIdResp extends BaseResult{

    @SerializedName("data")
    public DataBean data;

    public static class DataBean{

        @SerializedName("matrix_id")
        public int matrixId;
    }
}
