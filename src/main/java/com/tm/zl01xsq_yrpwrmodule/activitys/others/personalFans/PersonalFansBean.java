package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFans;

/**
 * A fan (follower) of a user; to_each 1 when the user follows them back.
 */
public class PersonalFansBean {
    private int follower_id;
    private String head_pic;
    private String member_nickname;
    /**
     * flip() toggles this between 0 and 1 after a follow or unfollow succeeds.
     */
    private int to_each;

    public int getFollower_id() {
        return follower_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public int getTo_each() {
        return to_each;
    }

    public void setTo_each(int to_each) {
        this.to_each = to_each;
    }
}
