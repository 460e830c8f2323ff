package com.pelbelio.news.mobile.live_xm.util;

import com.example.sdk2.statisticssdk.Statistics2MainInit;

/**
 * Thin wrappers over the statistics SDK; most swallow SDK exceptions so analytics failures never
 * break the caller.
 */
public class StatisticsManager {

    /**
     * Sent as the channel field of every showDetails call; empty until assigned elsewhere.
     */
    public static String mChannelId = "";

    public static void collect(String mediaId, String mediaTitle, String userId, int mediaType, boolean isFav) {
        try {
            Statistics2MainInit.newsInfoCollect(mediaId, mediaTitle, userId, String.valueOf(mediaType), isFav);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览记录（用于统计各板块用户停留时长）
     * @param pageId
     * @param pageTitle
     * @param modulName
     * @param modulType
     * @param modulColumn
     * @param modulChannel
     * @param pageOperation
     * @param operationTime
     * @param userId
     * @param resolution
     */
    public static void pageInfoVisit(String pageId, String pageTitle, String modulName, int modulType, int modulColumn, int modulChannel, String pageOperation, String operationTime, String userId, String resolution) {
        try {
            Statistics2MainInit.pageInfoVisit(pageId, pageTitle, modulName, modulType, modulColumn, modulChannel, pageOperation, operationTime, userId, resolution);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频播放(记录各频道播放量)
     * @param videoMediaId
     * @param videoTitle
     * @param videoType
     * @param resultType
     * @param isNormal
     */
    public static void newsVideoPlay(String videoMediaId, String videoTitle, String videoType, int resultType, boolean isNormal) {
        // Unlike the other wrappers, exceptions from the SDK propagate to the caller here.
        Statistics2MainInit.newsVideoPlay(videoMediaId, videoTitle, videoType, resultType, isNormal);
    }

    /**
     * @param mediaId   媒资ID
     * @param nodeId    节点ID
     * @param nodeName  节点名称
     * @param mediaType 媒资类型,0:视频；1：音频；2：专题；3：记者；4：图文；5：图集
     */
    public static void showDetails(String mediaId, String nodeId, String nodeName, String mediaType, String siteId, int duration, String channelId, String modName, String siteName, String contentName) {
        try {
            // mChannelId and the channelId argument are sent as separate fields; String.valueOf on
            // a null channelId sends the text "null".
            Statistics2MainInit.newsInfoVisit(mediaId, nodeId, nodeName, mediaType, siteId, mChannelId, duration, String.valueOf(channelId), modName, siteName, contentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索记录
     *
     * @param macAdress 设备号
     * @param keyWord   关键字
     */
    public static void searchInfo(String macAdress, String keyWord) {
        try {
            Statistics2MainInit.searchLog(macAdress, keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论记录
     *
     * @param mediaId      媒资id
     * @param discussTitle 媒资标题
     * @param contentName  评论信息
     * @param modName      模块分类
     * @param siteId       所属栏目
     */
    public static void commentAry(String mediaId, String discussTitle, String contentName, String modName, int siteId) {
        try {
            // The numeric siteId is converted to text because the SDK takes it as a string.
            Statistics2MainInit.commentaryLog(mediaId, discussTitle, contentName, modName, String.valueOf(siteId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享操作（基于用户行为记录模块）
     *
     * @param userId     用户id
     * @param mediaId    媒资id
     * @param mediaTitle 媒资标题
     * @param mediaType  媒资类型 0：图文；1：图集，2：音频；3：视频；4：记者；5：专题；6:二次聚合
     * @param resultType 分享类型 0 微信好友；1 新浪微博；2 QQ和空间；3其它
     */
    public static void shareInfo(String userId, String mediaId, String mediaTitle, int mediaType, int resultType) {
        try {
            // resultType is converted to text; it uses the same 0-3 scale getStatisticsShareType
            // returns.
            Statistics2MainInit.shareLog(userId, mediaId, mediaTitle, mediaType, String.valueOf(resultType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞（基于用户行为统计模块）
     *
     * @param userId      用户id
     * @param detailId    媒资id
     * @param detailTitle 媒资标题
     * @param mediaType   媒资类型 0：图文；1：图集，2：音频；3：视频；4：记者；5：专题；6:二次聚合
     * @param resultType  点赞类型
     */
    public static void thumbsUp(String userId, String detailId, String detailTitle, int mediaType, int resultType) {
        try {
            // The like result type is converted to text in the same way as the share type.
            Statistics2MainInit.thumbsUpLog(userId, detailId, detailTitle, mediaType, String.valueOf(resultType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
