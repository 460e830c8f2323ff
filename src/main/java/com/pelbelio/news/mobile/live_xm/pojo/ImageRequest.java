/*
 * Request body carrying live and member ids, an avatar, a username and Content blocks, each a list
 * of strings tagged with an int type.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageRequest {

    @SerializedName("live_id")
    public int liveId;

    @SerializedName("member_id")
    public int memberId;

    @SerializedName("avatar")
    public String  avatar;

    @SerializedName("username")
    public String  userName;

    @SerializedName("content")
    public List<Content>  contentList;


    /**
     * Because it is static, it can be created and deserialized without an enclosing ImageRequest.
     */
    public static  class Content {

        @SerializedName("content")
        public List<String>  contentStr;

        @SerializedName("type")
        public int  type;

    }
}
