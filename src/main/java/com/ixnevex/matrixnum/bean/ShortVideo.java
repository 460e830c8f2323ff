/*
 * Response wrapper whose "data" member is parsed into a ShortListResp.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class ShortVideo extends BaseResult {

    @SerializedName("data")
    public ShortListResp shortListResp;
}
