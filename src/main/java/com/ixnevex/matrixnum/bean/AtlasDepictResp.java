/*
 * Gson maps one image path and its intro text onto two fields.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

//资讯图集
public class AtlasDepictResp {
    @SerializedName("img_path")
    public String imageUrl;//图片地址
    @SerializedName("img_intro")
    public String depict;//描述
}
