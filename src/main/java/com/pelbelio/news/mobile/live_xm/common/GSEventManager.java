/*
 * Turns user actions in the news app into statistics events posted on the default EventBus:
 * channel switches, list clicks, stay time, comments, likes, favorites, shares and link copies.
 * One shared instance keeps the current and previous channel id and the channel name, set through
 * setChannle, and stamps them onto most events. Each public method forwards a fixed event code and
 * its arguments to sendEvent. sendEvent builds an outer JSON with the event id and type, plus an
 * inner JSON of custom fields, wraps it in a TMFCDataStatisticsEvent and posts it. trackShare maps
 * a ShareSDK platform name to a share type before reporting.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.ShortMessage;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.event.TMFCDataStatisticsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 个验数据埋点统计
 */
public class GSEventManager {

    private Context mContext;

    public GSEventManager(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Moves the current channel id into lastChannelId before replacing it. channelStay compares
     * the two, so setting the same id twice suppresses the stay event: setChannle(3,"A") followed
     * by setChannle(3,"A") leaves both ids as "3".
     */
    public void setChannle(int id, String name) {
        lastChannelId = mChannelId;
        mChannelId = String.valueOf(id);
        mChannelName = name;
    }

    private static GSEventManager instance = null;

    /**
     * Creates the single instance lazily with double-checked locking; the context from the first
     * call is used and later contexts are ignored.
     */
    public static GSEventManager getInstance(Context context) {
        if (null == instance) {
            synchronized (GSEventManager.class) {
                if (null == instance) {
                    instance = new GSEventManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Both start empty, so channelStay reports nothing until setChannle has supplied an id and a
     * name.
     */
    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * Holds the id from before the latest setChannle call. It is null at first and "" after the
     * first call, because mChannelId starts empty.
     */
    private String lastChannelId;

    /**
     * Time in milliseconds of the last reported channel switch, used to drop rapid repeats.
     */
    private long lastChangeTime = 0;

    /**
     * These event codes select which fields sendEvent fills. STAR_COMMENT only selects a branch
     * and is reported under the ADD_STAR_NEWS id.
     */
    public static final String CHANEL_CODE = "20001";
    public static final String ITEM_CLICK_CODE = "20002";
    public static final String CHANEL_STAY_CODE = "APS0021";
    public static final String PAGE_STAY_CODE = "APS0010";
    public static final String ADD_COMMENT = "A0023";
    public static final String DELETE_COMMENT = "A0123";
    public static final String STAR_COMMENT = "comment_add";
    public static final String ADD_STAR_NEWS = "A0021";
    public static final String ADD_COLLECTION_CODE = "A0024";
    public static final String DELETE_COLLECTION_CODE = "A0124";
    public static final String COPY_URL_CODE = "A0030";
    public static final String SHARE_CODE = "A0022";

    /**
     * 增加评论
     */
    public void addComment(int id, String title, String url, boolean success) {
        // success becomes sendEvent's playBegin flag: true sends a comment-page event without
        // article fields, and false sends a detail-page event with id, title, url and channel.
        sendEvent(ADD_COMMENT, url, success, title, String.valueOf(id), 0);
    }

    /**
     * 删除评论
     */
    public void deleteComment() {
        sendEvent(DELETE_COMMENT, "", false, "", "", 0);
    }

    /**
     * 点赞评论
     */
    public void starComment() {
        // sendEvent reports this under ADD_STAR_NEWS, with no article or channel fields.
        sendEvent(STAR_COMMENT, "", false, "", "", 0);
    }

    /**
     * 频道切换
     */
    public void channelChangeEvent() {
        // Switches within 200 ms of the last reported one are dropped. The stamp changes only when
        // an event is sent, so calls at 1000, 1150 and 1300 ms send at 1000 and 1300 (300 > 200)
        // but not at 1150 (150).
        if (System.currentTimeMillis() - lastChangeTime > 200) {
            sendEvent(CHANEL_CODE, "", false, "", "", 0);
            lastChangeTime = System.currentTimeMillis();
        }
    }

    /**
     * 频道内新闻列表点击
     */
    public void itemClickEvent(int id, String title) {
        // Carries the channel from the latest setChannle call together with the item's id and
        // title; no url is sent.
        sendEvent(ITEM_CLICK_CODE, "", false, title, String.valueOf(id), 0);
    }

    /**
     * 频道停留时长
     */
    public void channelStay(boolean begin) {
        // Sent only when the channel id and name are both set and the current id differs from
        // lastChannelId. lastChannelId is null at first, which never equals the id, so the first
        // stay with a set channel is reported.
        if (!TextUtils.isEmpty(mChannelId) && !TextUtils.isEmpty(mChannelName) && !mChannelId.equals(lastChannelId)) {
            sendEvent(CHANEL_STAY_CODE, "", begin, "", "", 0);
        }
    }

    /**
     * 添加收藏/取消收藏
     */
    public void collectionEvent(int id, String title, String url, boolean add) {
        if (add) {
            // The add flag travels as playBegin, which sendEvent uses to choose the reported event
            // id and name, so here the code and the flag agree.
            sendEvent(ADD_COLLECTION_CODE, url, true, title, String.valueOf(id), 0);
        } else {
            sendEvent(DELETE_COLLECTION_CODE, url, false, title, String.valueOf(id), 0);
        }
    }

    /**
     * 分享监听
     */
    public void shareEvent(int id, String title, String url, int shareType) {
        // shareType 1 to 6 sets the platform name and action in sendEvent; any other value sends
        // the event without EventName or EventAction.
        sendEvent(SHARE_CODE, url, false, title, String.valueOf(id), shareType);
    }

    /**
     * 复制链接监听
     */
    public void copyEvent(int id, String title, String url) {
        sendEvent(COPY_URL_CODE, url, false, title, String.valueOf(id), 0);
    }

    /**
     * 详情停留时长
     */
    public void detailsStay(int id, String title, String url, boolean begin) {
        // begin is passed as playBegin, and sendEvent maps true to EVENT_TYPE_PAGE_END and false
        // to EVENT_TYPE_PAGE_BEGIN, so callers must pass the flag in that sense.
        sendEvent(PAGE_STAY_CODE, url, begin, title, String.valueOf(id), 0);
    }

    public void addStar(int id, String title, String url) {
        sendEvent(ADD_STAR_NEWS, url, false, title, String.valueOf(id), 0);
    }

    private void sendEvent(String eventCode, String eventLinkUrl, boolean playBegin, String eventTitle, String id, int shareType) {
        try {
            // When the statistics library class is absent this throws ClassNotFoundException, the
            // catch below swallows it, and no event is posted.
            Class.forName("com.getui.gs.ias.core.GsConfig");
            /**事件对象*/
            TMFCDataStatisticsEvent dataStatisticsEvent;
            dataStatisticsEvent = new TMFCDataStatisticsEvent();

            /**data数据对象*/
            JsonObject jsonObject = new JsonObject();

            /**自定义参数JSONObject*/
            JsonObject customObject = new JsonObject();
            // Each branch fills KEY_EVENT_ID and KEY_EVENT_TYPE on the outer object and adds its
            // own custom fields; a code that no branch matches gets neither, only an empty custom
            // object.
            if (CHANEL_CODE.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                customObject.addProperty("EventName", "频道切换");
                customObject.addProperty("EventAction", mChannelName);
                customObject.addProperty("PageType", "首页");
            } else if (ITEM_CLICK_CODE.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                customObject.addProperty("EventName", "新闻列表点击");
                customObject.addProperty("PageType", "首页");
                customObject.addProperty("SelfObjectId", id);
                customObject.addProperty("EventChannelClassId", mChannelId);
                customObject.addProperty("EventChannelClassName", mChannelName);
                customObject.addProperty("EventObjectName", eventTitle);
                customObject.addProperty("EventObjectType", "C01");
            } else if (CHANEL_STAY_CODE.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                //事件类型
                if (playBegin) {
                    // playBegin true gives the page-end type and false the page-begin type, the
                    // same mapping as in the page-stay branch.
                    jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_END);
                } else {
                    jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_BEGIN);
                }
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                customObject.addProperty("EventName", "频道停留时长");
                customObject.addProperty("EventAction", mChannelName);
                customObject.addProperty("PageType", "首页");
                customObject.addProperty("EventObjectType", "C90");
            } else if (DELETE_COLLECTION_CODE.equals(eventCode) || ADD_COLLECTION_CODE.equals(eventCode)) {
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                // Here the reported event id comes from playBegin rather than eventCode, so
                // passing DELETE_COLLECTION_CODE with true reports an add.
                if (playBegin) {
                    jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, ADD_COLLECTION_CODE);
                    customObject.addProperty("EventName", "点击收藏");
                } else {
                    jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, DELETE_COLLECTION_CODE);
                    customObject.addProperty("EventName", "取消收藏");
                }
                customObject.addProperty("PageType", "新闻详情页");
                customObject.addProperty("SelfObjectId", id);
                customObject.addProperty("EventChannelClassId", mChannelId);
                customObject.addProperty("EventChannelClassName", mChannelName);
                customObject.addProperty("EventObjectName", eventTitle);
                customObject.addProperty("EventLinkUrl", eventLinkUrl);
                customObject.addProperty("EventObjectType", "C01");
            } else if (SHARE_CODE.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                customObject.addProperty("PageType", "新闻详情页");
                customObject.addProperty("SelfObjectId", id);
                customObject.addProperty("EventChannelClassId", mChannelId);
                customObject.addProperty("EventChannelClassName", mChannelName);
                customObject.addProperty("EventObjectName", eventTitle);
                customObject.addProperty("EventLinkUrl", eventLinkUrl);
                customObject.addProperty("EventObjectType", "C01");
                // Only 1 to 6 set EventName and EventAction. A 0 from an unmatched platform leaves
                // both out, and 7 never arrives because trackShare turns it into a copy event.
                if (shareType == 1) {
                    customObject.addProperty("EventName", "分享到微信成功");
                    customObject.addProperty("EventAction", "微信");
                } else if (shareType == 2) {
                    customObject.addProperty("EventName", "分享到朋友圈成功");
                    customObject.addProperty("EventAction", "朋友圈");
                } else if (shareType == 3) {
                    customObject.addProperty("EventName", "分享到微博成功");
                    customObject.addProperty("EventAction", "微博");
                } else if (shareType == 4) {
                    customObject.addProperty("EventName", "分享到钉钉成功");
                    customObject.addProperty("EventAction", "钉钉");
                } else if (shareType == 5) {
                    customObject.addProperty("EventName", "分享到QQ空间成功");
                    customObject.addProperty("EventAction", "QQ空间");
                } else if (shareType == 6) {
                    customObject.addProperty("EventName", "分享到QQ成功");
                    customObject.addProperty("EventAction", "QQ");
                }
            } else if (COPY_URL_CODE.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                customObject.addProperty("EventName", "复制链接");
                customObject.addProperty("PageType", "新闻详情页");
                customObject.addProperty("SelfObjectId", id);
                customObject.addProperty("EventChannelClassId", mChannelId);
                customObject.addProperty("EventChannelClassName", mChannelName);
                customObject.addProperty("EventObjectName", eventTitle);
                customObject.addProperty("EventLinkUrl", eventLinkUrl);
                customObject.addProperty("EventObjectType", "C01");
            } else if (PAGE_STAY_CODE.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                //事件类型
                if (playBegin) {
                    jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_END);
                } else {
                    jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_BEGIN);
                }
                //自定义数据data
                customObject.addProperty("EventCode", eventCode);
                customObject.addProperty("EventName", "页面停留时长");
                customObject.addProperty("PageType", "新闻详情页");
                customObject.addProperty("SelfObjectId", id);
                customObject.addProperty("EventChannelClassId", mChannelId);
                customObject.addProperty("EventChannelClassName", mChannelName);
                customObject.addProperty("EventObjectName", eventTitle);
                customObject.addProperty("EventLinkUrl", eventLinkUrl);
                customObject.addProperty("EventObjectType", "C01");
            } else if (ADD_COMMENT.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, ADD_COMMENT);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", ADD_COMMENT);
                // true marks a post from the comment page and carries only code, name and page
                // type; false adds the article and channel fields.
                if (playBegin) {
                    customObject.addProperty("EventName", "发表评论成功");
                    customObject.addProperty("PageType", "评论页");
                } else {
                    customObject.addProperty("EventName", "文章评论成功");
                    customObject.addProperty("PageType", "新闻详情页");
                    customObject.addProperty("SelfObjectId", id);
                    customObject.addProperty("EventChannelClassId", mChannelId);
                    customObject.addProperty("EventChannelClassName", mChannelName);
                    customObject.addProperty("EventObjectName", eventTitle);
                    customObject.addProperty("EventLinkUrl", eventLinkUrl);
                    customObject.addProperty("EventObjectType", "C01");
                }
            } else if (DELETE_COMMENT.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, DELETE_COMMENT);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", DELETE_COMMENT);
                customObject.addProperty("EventName", "删除评论");
                customObject.addProperty("PageType", "新闻详情页");
            } else if (STAR_COMMENT.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, ADD_STAR_NEWS);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", ADD_STAR_NEWS);
                customObject.addProperty("EventName", "评论点赞");
                customObject.addProperty("PageType", "新闻详情页");
            } else if (ADD_STAR_NEWS.equals(eventCode)) {
                //event_id
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, ADD_STAR_NEWS);
                //事件类型
                jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                //自定义数据data
                customObject.addProperty("EventCode", ADD_STAR_NEWS);
                customObject.addProperty("EventName", "点击点赞");
                customObject.addProperty("PageType", "新闻详情页");
                customObject.addProperty("SelfObjectId", id);
                customObject.addProperty("EventChannelClassId", mChannelId);
                customObject.addProperty("EventChannelClassName", mChannelName);
                customObject.addProperty("EventObjectName", eventTitle);
                customObject.addProperty("EventLinkUrl", eventLinkUrl);
                customObject.addProperty("EventObjectType", "C01");
            }

            /**自定义数据转Json*/
            jsonObject.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_DATA, new Gson().toJson(customObject));
            /**data数据转Json对象并设置*/
            dataStatisticsEvent.setData(new Gson().toJson(jsonObject));
            /**通过EventBus发出上报事件*/
            EventBus.getDefault().post(dataStatisticsEvent);
        } catch (Exception e) {
            // Any failure, including the missing library class, is only printed, so callers never
            // see an error.
            e.printStackTrace();
        }
    }

    // 按分享平台名确定分享类型，短信分享按复制链接统计
    public void trackShare(String name, int id, String title, String url) {
        // Stays 0 when the name matches no platform, which produces a share event with no platform
        // fields.
        int shareType = 0;
        // The substring checks run in this order and the first match wins, so if a name contains
        // more than one platform name, the earlier check decides. A null name throws
        // NullPointerException here before anything is sent. No check gives 4, so that type can
        // only come from calling shareEvent directly.
        if (name.contains(WeChat.NAME)) {
            shareType = 1;
        } else if (name.contains(WechatMoments.NAME)) {
            shareType = 2;
        } else if (name.contains(Weibo.NAME)) {
            shareType = 3;
        } else if (name.contains(QQ.NAME)) {
            shareType = 6;
        } else if (name.contains(QZone.NAME)) {
            shareType = 5;
        } else if (name.contains(ShortMessage.NAME)) {
            shareType = 7;
        }
        // Short-message shares are counted as link copies, not shares.
        if (shareType == 7) {
            copyEvent(id, title, url);
        } else {
            shareEvent(id, title, url, shareType);
        }
    }
}
