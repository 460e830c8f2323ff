/*
 * Response whose data key is a list of VideoCommentResult.ListBean, next to BaseResult's code, msg
 * and status.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;

import java.util.List;

public  class ShortCommentResp extends BaseResult {

    @SerializedName("data")
    public List<VideoCommentResult.ListBean>  listBeanList;
}
