/*
 * The response's "data" array becomes a list of MatixDataBean plates.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatrixBean extends BaseResult {


    @SerializedName("data")
    public List<MatixDataBean> dateBeans;


}
