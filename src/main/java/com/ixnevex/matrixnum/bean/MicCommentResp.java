/*
 * Gson model of one comment, read-only after parsing: each JSON key maps to a private field of the
 * same name that has a getter.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a micro-post; object_name is the member it answers.
 */
public class MicCommentResp {
    /**
     * The ids are long, so values beyond the int range still parse.
     */
    @SerializedName("comment_id")
    private long comment_id;
    @SerializedName("content")
    private String content;
    @SerializedName("member_id")
    private long member_id;
    @SerializedName("member_name")
    private String member_name;
    @SerializedName("head_pic")
    private String head_pic;
    /**
     * Kept as the string sent; no date parsing happens here.
     */
    @SerializedName("create_time")
    private String create_time;
    /**
     * Null when the JSON has no object_name key, since Gson leaves missing fields unset.
     */
    @SerializedName("object_name")
    private String object_name;

    public long getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getObject_name() {
        return object_name;
    }
}
