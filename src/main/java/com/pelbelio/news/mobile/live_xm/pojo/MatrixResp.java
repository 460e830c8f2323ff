/*
 * Response whose data object yields one int, matrix_id, next to BaseResult's code, msg and status.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class MatrixResp extends BaseResult {

    @SerializedName("data")
    public DataResp dataResp;

     public static class DataResp {
        @SerializedName("matrix_id")
        public int matrix_id;

    }
}
