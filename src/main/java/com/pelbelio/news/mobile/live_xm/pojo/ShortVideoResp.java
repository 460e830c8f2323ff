/*
 * Response whose data key becomes a list of VideoItem entries, plus BaseResult's header fields.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShortVideoResp extends BaseResult {

    @SerializedName("data")
    public List<VideoItem>  videoItemList;
}
