/*
 * Maps one image of an article: the information_id it belongs to, its title, intro and image path.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class PhotoItem {

    @SerializedName("information_id")
    public int informationId;
    @SerializedName("img_title")
    public String title;
    @SerializedName("img_intro")
    public String intro;
    @SerializedName("img_path")
    public String imgPath;

}
