package com.ixnevex.tmkit.dev.track2.model;

/**
 * The signed-in user the tracker tags its events with.
 */
public class UserInfo {
    /**
     * The tracker's event lines carry only userCode.
     */
    public String userCode;
    public String userName;
    public String realName;
    public String mobile;
    public String tel;
    public String email;
    public String headPic;
    public int sex;
    public String status;
    public String deleted;
}
