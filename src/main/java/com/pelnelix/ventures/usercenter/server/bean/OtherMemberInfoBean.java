/*
 * Profile of another member as returned by the server. It is Serializable so it can be passed
 * between screens in an Intent or Bundle. Every field is read-only except is_focus and
 * follow_count, which have setters so the object can be updated in place. sex, is_focus and
 * deleted are ints, not booleans.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.io.Serializable;

/**
 * 其他会员的主页信息
 */
public class OtherMemberInfoBean implements Serializable {

    private int member_id;
    private String member_nickname;
    private String head_pic;
    private int sex;
    private String desc;
    private String birthday;
    private String province;
    private String city;
    private int is_focus;
    private int follow_count;
    private int focus_count;
    private int deleted;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getSex() {
        return sex;
    }

    public String getDesc() {
        return desc;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getIs_focus() {
        return is_focus;
    }

    /**
     * Setting is_focus leaves follow_count unchanged; callers that want both to match must also
     * call setFollow_count.
     */
    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFocus_count() {
        return focus_count;
    }

    public int getDeleted() {
        return deleted;
    }
}
