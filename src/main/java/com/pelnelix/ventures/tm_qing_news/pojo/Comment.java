/*
 * Gson model of one comment row, mapping snake_case JSON keys to camelCase fields.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("comment_id")
    public int commentId;
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("member_id")
    public int memberId;
    @SerializedName("comment_content")
    public String content;
    /**
     * pid and reply_member_id link this comment to other records by id. This class only stores the
     * numbers and resolves nothing.
     */
    @SerializedName("pid")
    public int pid;
    /**
     * The time is kept as text exactly as received, so this class does no date parsing.
     */
    @SerializedName("comment_time")
    public String commentTime;
    @SerializedName("member_nickname")
    public String nickname;
    @SerializedName("head_pic")
    public String headPic;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("reply_member_id")
    public int replyMemberId;
    @SerializedName("child_count")
    public int childCount;
    /**
     * likeId is an int here, while HotComment and AddHotLikeRes use long. Gson throws on a JSON
     * value outside the int range.
     */
    @SerializedName("like_id")
    public int likeId;
    @SerializedName("status")
    public int status;
}
