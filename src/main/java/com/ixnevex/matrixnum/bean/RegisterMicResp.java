/*
 * Response wrapper whose "data" object carries a matrix id, held here as a String rather than an
 * int.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterMicResp extends BaseResult {

    @SerializedName("data")
    public DataBean dataBean;
    public static class DataBean {
        @SerializedName("matrix_id")
        public String matrixId;
    }
}
