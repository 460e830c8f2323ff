/*
 * Plain user record of member codes, IDs and names, mobile, head_pic, device code and token, with
 * no mapping annotations.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class WebUser {
    public String member_code;

    public String member_name;

    public String mobile;

    public String head_pic;

    public String member_real_name;

    public int member_id;

    public String device_code;

    public String token;

    public String member_nickname;

}
