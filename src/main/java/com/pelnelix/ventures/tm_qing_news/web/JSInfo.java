/*
 * Holds article metadata that page script sends as JSON, with Gson mapping the snake_case keys
 * onto these fields. The activity reads the share picture, description, title, id and type for
 * sharing and tracking, and url for casting.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import com.google.gson.annotations.SerializedName;

public class JSInfo {
    @SerializedName("is_reprint")
    public int isReprint;
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("star_id")
    public int starId;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * 分享标签
     */
    @SerializedName("is_show_share")
    public int isShowShare;
    /**
     * 喜欢标签
     */
    @SerializedName("is_show_star")
    public int isShowStar;
    /**
     * 分享图标
     */
    @SerializedName("share_pic")
    public String share_pic;
    /**
     * url地址
     */
    @SerializedName("url")
    public String url;

    /**
     * Copies every field except url, so this instance keeps its own url; info must be non-null.
     */
    public void update(JSInfo info) {
        this.isReprint = info.isReprint;
        this.informationId = info.informationId;
        this.starId = info.starId;
        this.type = info.type;
        this.title = info.title;
        this.description = info.description;
        this.isShowShare = info.isShowShare;
        this.isShowStar = info.isShowStar;
        this.share_pic = info.share_pic;
    }
}
