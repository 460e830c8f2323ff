/*
 * Reads a single MatixDataBean plate from the response's "data" object.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class MatrixHomeMoreBean extends BaseResult {

    @SerializedName("data")
    public MatixDataBean dateBeans;
}
