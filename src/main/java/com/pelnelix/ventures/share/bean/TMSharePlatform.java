/*
 * Share targets and actions that ShareDialog can list; each constant maps there to its own icon
 * and label.
 */
package com.pelnelix.ventures.share.bean;

public enum TMSharePlatform {


    QQ,

    QZone,

    Wechat,

    WechatMoments,

    WeiBo,

    Copy,

    GlobalReport,
    //举报
    Report,

    //海报分享
    Poster,

    //下载图片
    DownloadPoster;


}
