package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus;

/**
 * A user someone follows; to_each 1 when they follow back. cancle marks a row the viewer has
 * unfollowed on this screen.
 */
public class PersonalFocusBean {
    private int follow_id;
    private String head_pic;
    private String member_nickname;
    private int to_each;
    /**
     * Local state only. It defaults to false and is never part of the request maps.
     */
    private boolean cancle;

    public int getFollow_id() {
        return follow_id;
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

    public boolean isCancle() {
        return cancle;
    }

    public void setCancle(boolean cancle) {
        this.cancle = cancle;
    }
}
