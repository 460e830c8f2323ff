/*
 * Gson model of a hot comment. Replies of the same type are nested under children, so one JSON
 * tree becomes a tree of HotComment objects.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotComment {
    @SerializedName("comment_id")
    public long commentId;

    @SerializedName("information_id")
    public long informationId;

    @SerializedName("information_title")
    public String informationTitle;

    @SerializedName("member_id")
    public long memberId;

    @SerializedName("comment_content")
    public String commentContent;

    @SerializedName("intro")
    public String intro;

    @SerializedName("thumbnail")
    public String thumbnail;

    /**
     * The JSON key is h5url, spelled in lower case, while the field is h5Url.
     */
    @SerializedName("h5url")
    public String h5Url;

    @SerializedName("member_nickname")
    public String memberNickname;

    @SerializedName("head_pic")
    public String headPic;

    @SerializedName("like_count")
    public int likeCount;

    /**
     * likeId is a long, matching the like_id that AddHotLikeRes returns.
     */
    @SerializedName("like_id")
    public long likeId;
    @SerializedName("type")
    public int type;
    /**
     * This field is recursive, so each reply can carry its own children. It is null when the key
     * is absent, and this class sets no limit on depth.
     */
    @SerializedName("children")
    public List<HotComment> children;
}
