/*
 * Member record holding a token, member id and code, several name fields, device code, head
 * picture and mobile.
 */
package com.ixnevex.tvlive2.data;

public class WebUser {
    public String token;
    public int member_id;
    public String member_code;
    public String member_name;
    public String member_nickname;
    public String member_real_name;
    public String device_code;
    public String head_pic;
    public String mobile;
}
