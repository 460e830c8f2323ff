package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of the posts of an image-text live.
 */
public class GraphicResp {
    /**
     * The reply's data key maps onto this list.
     */
    @SerializedName("data")
    public List<GraphicInfo> graphicInfos;
}
