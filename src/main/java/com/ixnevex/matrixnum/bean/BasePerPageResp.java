/*
 * Adds a paged data block, typed by T, to the shared result.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class BasePerPageResp<T> extends BaseResult {
    @SerializedName("data")
    public CircleTopicResp<T> circleResp;
}
