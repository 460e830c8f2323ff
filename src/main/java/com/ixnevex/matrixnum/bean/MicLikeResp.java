/*
 * Unwraps the response's "data" object to read a single like_id as likeId.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class MicLikeResp extends BaseResult {

    @SerializedName("data")
    public DataResp dataResp;

    public static class DataResp {
        @SerializedName("like_id")
        public int likeId;
    }
}
