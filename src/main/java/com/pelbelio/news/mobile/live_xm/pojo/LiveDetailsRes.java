/*
 * Extends the base entity Live with plate ids, URLs, status, timing, tab configuration and share
 * data parsed by Gson.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播详情
 */
public   class LiveDetailsRes extends com.pelbelio.news.mobile.base.entity.Live {

    /**
     * Gson rejects a class whose hierarchy maps two fields to one JSON name, so none of these keys
     * may repeat a key already declared in the superclass.
     */
    @SerializedName("platelive_id")
    public long  plateliveId;

    @SerializedName("plate_id")
    public long  plateId;


    @SerializedName("h5_url")
    public String h5LiveUrl;

    @SerializedName("preview_url")
    public String  previewUrl;

    @SerializedName("is_count_down")
    public int is_count_down;

    @SerializedName("live_status")
    public int  liveStatus;

    @SerializedName("star_id")
    public int  startId;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;


    @SerializedName("is_panorama")
    public int  is_panorama;

    @SerializedName("open_subscribe")
    public int  openSubscribe;

    @SerializedName("like_id")
    public int likeId;

    @SerializedName("tab_config")
    public List<TabConfig>  tabConfigs;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("show_type")
    public int  showType;

    /**
     * countdown has no annotation, so Gson binds it only to a key spelled exactly countdown.
     */
    public long  countdown;


}
