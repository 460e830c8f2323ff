/*
 * Reads the response's "data" object into a ContentBean.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class MatrixContentBean extends BaseResult {
    @SerializedName("data")
    public ContentBean contentBean;
}
