/*
 * Maps a response whose data object holds only a matrix_id, read into the nested DataResp.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class MatrixResp extends BaseResult {

    @SerializedName("data")
    public DataResp dataResp;

    public static class DataResp {
        @SerializedName("matrix_id")
        public int matrix_id;

    }
}
