/*
 * Gson maps a flag, a title, a line-spacing value and a type string onto four fields.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @Des 媒资详情底部实体
 */
public class BottomConfig {

    /**
     * is_show : true
     * media_title : 稿件抬头
     * textview_space : 5
     * plate_type : stagno
     */

    @SerializedName("is_show")
    public boolean isShow;
    @SerializedName("media_title")
    public String mediaTitle;
    /**
     * The JSON key textview_space fills a float, so fractional values such as 5.5 are kept.
     */
    @SerializedName("textview_space")
    public float textLineSpace;
    @SerializedName("plate_type")
    public String plateType;
}
