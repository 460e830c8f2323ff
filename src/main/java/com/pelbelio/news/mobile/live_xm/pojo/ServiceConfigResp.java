/*
 * Holds plate and player display settings; the ids arrive as Strings, and Gson's String adapter
 * also takes JSON numbers, so plate_id: 12 becomes "12".
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * When video_title_hide is absent from the JSON, the field keeps Java's default of false.
 */
public class ServiceConfigResp {

    //板块id
    @SerializedName("plate_id")
    public String plantId;

    //板块名称
    @SerializedName("plate_name")
    public String plantName;

    //视频板块id
    @SerializedName("video_plate_id")
    public String videoPlantId;

    //直播板块id
    @SerializedName("live_plate_id")
    public String livePlantId;

    //浮动播放按钮
    @SerializedName("video_float_play")
    public String video_float_play;

    //全屏播放按钮
    @SerializedName("video_full_screen")
    public String video_full_screen;

    //标题一栏是否显示 true：隐藏
    @SerializedName("video_title_hide")
    public boolean video_title_hide;


}
