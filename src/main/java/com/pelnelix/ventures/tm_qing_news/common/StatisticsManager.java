/*
 * Static wrappers that forward news events (collect, detail visit, search, comment, share, like
 * and page view) to Statistics2MainInit. int status values are passed on as decimal strings. Every
 * wrapper catches any Exception and prints its stack trace, so a reporting failure never reaches
 * the caller. mChannelId is shared state that only the detail-visit report reads.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import com.example.sdk2.statisticssdk.Statistics2MainInit;

public class StatisticsManager {
    /**
     * Public and mutable; showDetails reports whatever value was last assigned here, and the empty
     * string until then.
     */
    public static String mChannelId = "";

    /**
     * 收藏
     */
    public static void collect(String id, String title, String type, int status, boolean isAdd) {
        try {
            // status is sent as text, so 1 becomes "1".
            Statistics2MainInit.newsInfoCollect(id, title, type, String.valueOf(status), isAdd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资讯详情浏览及进入资讯详情方法
     */
    public static void showDetails(String newsId, String newsTitle, String newsType, String publisherId, String publisherName, int pubType, String authorName, String newsUrl, String pubTime, String stayDuration) {
        try {
            // String.valueOf turns a null authorName into the four-letter text "null" rather than
            // passing null.
            Statistics2MainInit.newsInfoVisit(newsId, newsTitle, newsType, publisherId, publisherName, mChannelId, pubType, String.valueOf(authorName), newsUrl, pubTime, stayDuration);//进入资讯详情
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     */

    public static void searchInfo(String keyWord, String searchType) {
        try {
            Statistics2MainInit.searchLog(keyWord, searchType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 评论
     */
    public static void commentAry(String newsId, String newsTitle, String newsType, String content, int status) {
        try {
            Statistics2MainInit.commentaryLog(newsId, newsTitle, newsType, content, String.valueOf(status));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享
     */

    public static void shareInfo(String newsId, String newsTitle, String newsType, int type, int status) {
        try {
            // type stays an int and only status is converted; thumbsUp below follows the same
            // pattern.
            Statistics2MainInit.shareLog(newsId, newsTitle, newsType, type, String.valueOf(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */

    public static void thumbsUp(String newsId, String newsTitle, String newsType, int type, int status) {
        try {
            Statistics2MainInit.thumbsUpLog(newsId, newsTitle, newsType, type, String.valueOf(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览信息
     */

    public static void pageInfoVisit(String pageId, String pageTitle, String pageType, int authorId, int equipment, int deviceType, String parentPage, String extraInfo, String pubTime, String authorName) {
        try {
            // Every argument passes through unchanged, including the int ids and device fields.
            Statistics2MainInit.pageInfoVisit(pageId, pageTitle, pageType, authorId, equipment, deviceType, parentPage, extraInfo, pubTime, authorName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
