/*
 * Holds page data that Gson fills from the snake_case JSON keys named in the SerializedName
 * annotations. Its int flags treat 0 as off or absent. update copies every field from another
 * instance, so one object can be kept and refreshed in place.
 */
package com.ixnevex.matrixnum.ui.web;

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

    @SerializedName("is_show_share")
    public int isShowShare;

    @SerializedName("is_show_star")
    public int isShowStar;

    @SerializedName("share_pic")
    public String share_pic;

    @SerializedName("url")
    public String url;

    /**
     * Overwrites all ten fields, nulls included; jsInfo must be non-null.
     */
    public void update(JSInfo jsInfo) {
        this.isReprint = jsInfo.isReprint;
        this.informationId = jsInfo.informationId;
        this.starId = jsInfo.starId;
        this.type = jsInfo.type;
        this.title = jsInfo.title;
        this.description = jsInfo.description;
        this.isShowShare = jsInfo.isShowShare;
        this.isShowStar = jsInfo.isShowStar;
        this.share_pic = jsInfo.share_pic;
        this.url = jsInfo.url;
    }
}
