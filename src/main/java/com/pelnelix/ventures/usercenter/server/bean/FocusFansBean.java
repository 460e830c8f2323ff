/*
 * One entry of the following or followers list. SerializedName maps the snake_case JSON keys onto
 * camelCase fields. follow is the only field with a setter, so a row's follow state can be changed
 * in place after parsing.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 关注 / 粉丝列表的一项
 */
public class FocusFansBean {

    @SerializedName("focus_id")
    private int focusId;
    @SerializedName("member_nickname")
    private String memberNickName;
    @SerializedName("head_pic")
    private String headPic;
    @SerializedName("follow")
    private boolean follow;

    public int getFocusId() {
        return focusId;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
