/*
 * Response wrapper whose "data" member is parsed as a list of VideoItem entries.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonShortResp extends BaseResult {

    @SerializedName("data")
    public List<VideoItem> videoItemList;
}
