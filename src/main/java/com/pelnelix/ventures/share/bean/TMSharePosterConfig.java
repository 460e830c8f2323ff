/*
 * Bean of poster settings with snake_case field names and no logic except two colour getters.
 * Those getters use the same defaults as TMPosterShare: "#4B4B4B" for the QR colour and "#101010"
 * for the time colour. Each default is stored on first read. The int fields default to 0 when
 * never set, and no range is checked anywhere in this class.
 */
package com.pelnelix.ventures.share.bean;

import android.text.TextUtils;

public class TMSharePosterConfig {

    /**
     * Held as an int, like appLogo in TMPosterShare, not as a URL string.
     */
    private int app_logo;
    private String app_name;
    private String app_slogan;
    private String bg_img;
    /**
     * A generic download_url sits beside the two platform-specific URLs below; nothing in this
     * class chooses between them.
     */
    private String download_url;
    private String android_url;
    private String ios_url;
    /**
     * Plain int with no allowed values defined or checked here.
     */
    private int link_type;

    /**
     * Stored as an int, not a boolean; this class gives no meaning to values other than 0.
     */
    private int enable;
    /**
     * Read together with default_pic; this class only stores them.
     */
    private int default_type;
    private String default_pic;
    private String slogan_pic;
    private String qr_right_color;
    private String time_color;



    public int getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(int app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_slogan() {
        return app_slogan;
    }

    public void setApp_slogan(String app_slogan) {
        this.app_slogan = app_slogan;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getDefault_type() {
        return default_type;
    }

    public void setDefault_type(int default_type) {
        this.default_type = default_type;
    }

    public String getDefault_pic() {
        return default_pic;
    }

    public void setDefault_pic(String default_pic) {
        this.default_pic = default_pic;
    }

    public String getSlogan_pic() {
        return slogan_pic;
    }

    public void setSlogan_pic(String slogan_pic) {
        this.slogan_pic = slogan_pic;
    }

    public String getQr_right_color() {
        // Both null and "" become "#4B4B4B", which is then stored, so the field changes after its
        // first read.
        if (TextUtils.isEmpty(qr_right_color)){
            qr_right_color = "#4B4B4B";
        }
        return qr_right_color;
    }

    public void setQr_right_color(String qr_right_color) {
        this.qr_right_color = qr_right_color;
    }

    public String getTime_color() {
            // Same substitution as the QR colour: null or "" becomes "#101010".
            if (TextUtils.isEmpty(time_color)){
                time_color = "#101010";
            }
        return time_color;
    }

    public void setTime_color(String time_color) {
        this.time_color = time_color;
    }
}
