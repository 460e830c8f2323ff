/*
 * Plain holder for a member's ids, names, mobile number, avatar, token and device code, with no
 * annotations or behavior.
 */
package com.ixnevex.matrixnum.bean;

public class WebUser {

    public int member_id;
    public String member_code;
    public String member_name;
    public String member_real_name;
    public String member_nickname;
    public String mobile;
    public String head_pic;
    public String token;
    public String device_code;

}
