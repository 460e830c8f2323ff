/*
 * Mutable holder for everything a poster needs: a logo as an int, name, cover, content, content
 * and download links, background, QR code type, slogan picture, two display flags, a time string
 * and two colour strings. Nothing is checked on set. Three getters replace a missing value with a
 * default and store it, so later reads return that default. Unlike TMBaseShare, the two display
 * flags are returned as stored, so 0 stays 0 here.
 */
package com.pelnelix.ventures.share.bean;

import android.text.TextUtils;

public class TMPosterShare {
    //app标志
    private int appLogo;


    //app名称
    private String appName;


    //海报大图
    private String cover;

    //分享内容（新闻）
    private String content;


    //app口号
    private String appSlogan;

    //分享链接
    private String contentLink;

    //app下载链接
    private String appDownloadLink;


    //海报背景
    private String posterBg;

    //二维码类型
    private int qrCodeType;
    //口号图片
    private String sloganPic;
    //海报标题
    private int showPosterTitle;
    //是否展示口号图片
    private int showPosterSloganPic;
    /**
     * Has no initial value; getTime turns a null into an empty string.
     */
    private String time;
    /**
     * Colour as a string; its getter supplies the same default as TMSharePosterConfig.
     */
    private String qrRightColor;
    private String timeColor;


    public int getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppSlogan() {
        return appSlogan;
    }

    public void setAppSlogan(String appSlogan) {
        this.appSlogan = appSlogan;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public void setAppDownloadLink(String appDownloadLink) {
        this.appDownloadLink = appDownloadLink;
    }

    public String getPosterBg() {
        return posterBg;
    }

    public void setPosterBg(String posterBg) {
        this.posterBg = posterBg;
    }

    public int getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(int qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public String getSloganPic() {
        return sloganPic;
    }

    public void setSloganPic(String sloganPic) {
        this.sloganPic = sloganPic;
    }

    public int getShowPosterTitle() {
        return showPosterTitle;
    }

    public void setShowPosterTitle(int showPosterTitle) {
        this.showPosterTitle = showPosterTitle;
    }

    public int getShowPosterSloganPic() {
        return showPosterSloganPic;
    }

    public void setShowPosterSloganPic(int showPosterSloganPic) {
        this.showPosterSloganPic = showPosterSloganPic;
    }

    public String getTime() {
        // Only null is replaced, so the getter never returns null; a string set to "" is returned
        // as "".
        if(time == null){
            time = "";
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQrRightColor() {
        // TextUtils.isEmpty is true for both null and "", so setQrRightColor("") also reads back
        // as "#4B4B4B".
        if (TextUtils.isEmpty(qrRightColor)){
            qrRightColor = "#4B4B4B";
        }
        return qrRightColor;
    }

    public void setQrRightColor(String qrRightColor) {
        this.qrRightColor = qrRightColor;
    }

    public String getTimeColor() {
        // Same rule as the QR colour: null or "" becomes "#101010", which is stored and then
        // returned.
        if (TextUtils.isEmpty(timeColor)){
            timeColor = "#101010";
        }
        return timeColor;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }
}
