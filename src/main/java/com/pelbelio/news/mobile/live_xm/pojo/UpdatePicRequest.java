/*
 * Request body with imgtxt_id and live_id as longs and a content list of GraphicInfo.ContentBean.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatePicRequest {

    @SerializedName("imgtxt_id")
    public long  imgtxtId;


    @SerializedName("live_id")
    public long liveId;

    @SerializedName("content")
    public List<GraphicInfo.ContentBean> content;
}
