/*
 * Response whose data key Gson parses as a BaseRep of VideoItem list, next to the code, msg and
 * status from BaseResult.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelbelio.news.mobile.base.rep.BaseRep;

import java.util.List;

/**
 * 专辑集
 */
public class AlbumList extends BaseResult {

    @SerializedName("data")
    public BaseRep<List<VideoItem>>  baseRep;

}
