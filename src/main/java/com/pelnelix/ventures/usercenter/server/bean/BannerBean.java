/*
 * Holds one member-center banner slot as parsed from a response: image, url, and the form,
 * is_login_skip, android_info and param fields, all read through getters only.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 会员中心广告位
 */
public class BannerBean {

    private String image;
    private String url;
    private int form;
    private int is_login_skip;
    private String android_info;
    private String param;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getForm() {
        return form;
    }

    public int getIs_login_skip() {
        return is_login_skip;
    }

    public String getAndroid_info() {
        return android_info;
    }

    public String getParam() {
        return param;
    }
}
