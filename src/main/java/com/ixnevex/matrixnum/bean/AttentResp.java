/*
 * Wraps a list of MatrixInfo; the field carries no @SerializedName.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

public class AttentResp {

    public List<MatrixInfo> matrixInfos;
}
