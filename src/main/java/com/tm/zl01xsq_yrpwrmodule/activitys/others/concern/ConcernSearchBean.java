/*
 * Read-only holder of one found user's follow id, head picture and nickname. It has no setters or
 * constructor, so the fields keep their defaults (0 or null) unless set by reflection, as Gson
 * does.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

/**
 * A user found by name, to @mention.
 */
public class ConcernSearchBean {
    private int follow_id;
    private String head_pic;
    private String member_nickname;

    public int getFollow_id() {
        return follow_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getMember_nickname() {
        return member_nickname;
    }
}
