package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

/**
 * A user's profile: name, picture, counts of notes, follows and fans, and the privacy setting
 * (is_private 1: the activity feed is hidden from others).
 */
public class PersonalInfoBean {
    private String member_nickname;
    private String head_pic;
    private int tidings;
    private int follow;
    private int follower;
    /**
     * Compared against 1: a private profile hides its activity feed from other viewers.
     */
    private int is_private;

    public String getMember_nickname() {
        return member_nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getTidings() {
        return tidings;
    }

    public int getFollow() {
        return follow;
    }

    public int getFollower() {
        return follower;
    }

    public int getIs_private() {
        return is_private;
    }
}
