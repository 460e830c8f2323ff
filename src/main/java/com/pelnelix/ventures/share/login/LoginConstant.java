/*
 * Integer codes for three login platforms (1 to 3) and for share actions, plus the Weibo scope
 * string and mutable credential fields. The login and share code groups overlap: QQ_LOGIN and
 * SHARE_LINK are both 1, so a code means something only within its own group. The share codes 11
 * to 15 and 21 to 26 are all distinct. TMShareApp overwrites the non-final credential fields at
 * startup when the config supplies them.
 */
package com.pelnelix.ventures.share.login;

public class LoginConstant {
    public static final int QQ_LOGIN = 1;
    public static final int WX_LOGIN = 2;
    public static final int WB_LOGIN = 3;

    //分享结果判断值
    //链接分享
    public static final int SHARE_LINK = 1;
    //文字分享
    public static final int SHARE_TEXT = 2;
    //图片分享
    public static final int SHARE_PIC = 3;
    //QQ好友
    public static final int QQ_SESSION_SHARE = 13;

    //QQ空间
    public static final int QQ_ZONE_SHARE = 14;
    //微信好友
    public static final int WX_SESSION_SHARE = 11;

    //朋友圈
    public static final int WX_TIME_SHARE = 12;
    //新浪
    public static final int WB_SHARE = 15;
    //复制链接
    public static final int COPY = 21;
    //全局投诉
    public static final int GLOBAL_COMPLAIN = 22;
    //投诉建议
    public static final int COMPLAIN = 26;
    //唤醒微信（提供给切换账号使用）
    public static final int WX_APP = 23;
    //海报分享
    public static final int POSTER_SHARE = 24;
    //下载海报图片
    public static final int DOWNLOAD_POSTER = 25;
    /**
     * 微博授权范围
     */
    public static final String WB_SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    //App Key
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Replaced by the config's Weibo AppKey only when AppKey, AppSecret and RedirectUrl are all
     * present.
     */
    public static String WB_APP_ID = "YOUR_WB_APP_ID";
    /**
     * Replaced by the config's RedirectUrl; REDIRECT_URL below is not written by TMShareApp.
     */
    public static String WB_APP_URL = "http://api.weibo.com/oauth2/default.html";
    public static String REDIRECT_URL = "http://api.weibo.com/oauth2/default.html";
    /**
     * WX_APP_ID and WX_APP_SECRET are set together from the config or not at all.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
