/*
 * Gson model of a video upload grant; SerializedName maps the capitalised keys UploadAuth,
 * UploadAddress and VideoId onto fields read through getters only.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

/** Upload credentials of one video on the video-on-demand service. */
public class TMVideoToken {
    @SerializedName("UploadAuth")
    private String uploadAuth;
    @SerializedName("UploadAddress")
    private String uploadAddress;
    @SerializedName("VideoId")
    private String videoId;

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getVideoId() {
        return videoId;
    }
}
