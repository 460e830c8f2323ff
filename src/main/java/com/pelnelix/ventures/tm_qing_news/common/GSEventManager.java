/*
 * Turns news-browsing and article actions into analytics events and posts them on the default
 * EventBus as TMFCDataStatisticsEvent. Each public method maps one action to an event code and
 * calls sendEvent. sendEvent builds an outer JSON object (event id, event type, and a data string)
 * and an inner object with page and object details. Shared mutable state links the calls:
 * setChannle supplies the channel id and name that later events read, setInSearch suppresses
 * channel fields on most article events, and detailsStay stores a scroll percentage that sendEvent
 * resets after each post. Channel change and channel stay events are each throttled by a 200 ms
 * window.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.event.TMFCDataStatisticsEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class GSEventManager {

    // 页面停留时长事件
    public static final String PAGE_STAY_CODE = "APS0010";
    // 表示文章搜索关键字的事件
    public static final String SEARCH_CODE = "A0013";

    /**
     * Share-success event; sendEvent picks its EventName and EventAction from the shareType
     * argument.
     */
    public static final String SHARE_CODE = "A0022";
    // 复制链接
    public static final String COPY_URL_CODE = "A0030";
    // 增加收藏
    public static final String ADD_COLLECTION_CODE = "A0024";
    //删除收藏
    public static final String DELETE_COLLECTION_CODE = "A0124";
    //增加评论
    public static final String ADD_COMMENT = "A0023";
    //删除评论
    public static final String DELETE_COMMENT = "A0123";
    //点赞统计
    public static final String LIKE_CODE = "A0021";
    // 切换频道事件
    public static final String CHANEL_CODE = "20001";
    // 列表点击事件
    public static final String ITEM_CLICK_CODE = "20002";
    // 频道/导航名称停留时长
    public static final String CHANEL_STAY_CODE = "APS0021";

    /**
     * A single instance bound to the application context of whichever context first reached
     * getInstance.
     */
    private static GSEventManager instance;

    /**
     * Both are empty until setChannle runs, and while either is empty channelStay sends nothing.
     */
    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * Id held before the latest setChannle; channelStay compares it with the current id to detect
     * reselection of the same channel and then clears it.
     */
    private String lastChannelId;

    /**
     * When true, item click, collection, share, copy and page-stay events omit the channel id and
     * name; comment and like events include them regardless.
     */
    private boolean isInSearch = false;

    /**
     * Time of the last channel stay event actually sent, kept separately from the channel change
     * timestamp.
     */
    private long lastTransfStayTime = 0;

    /**
     * Throttle window in milliseconds, used by both channelChangeEvent and channelStay.
     */
    private long mTimeMargin = 200;

    /**
     * Time of the last channel change event actually sent; starting at 0 lets the first call
     * through.
     */
    private long lastChangeTime = 0;

    // h5 页面滚动比例
    private float h5Percent = 0.0f;

    public void setInSearch(boolean inSearch) {
        isInSearch = inSearch;
    }

    public void setChannle(int id, String channelName) {
        // The old id is saved before being overwritten. Example: setChannle(5, name) called twice
        // leaves both lastChannelId and mChannelId as "5", which channelStay treats as a
        // reselection.
        this.lastChannelId = this.mChannelId;
        this.mChannelId = String.valueOf(id);
        this.mChannelName = channelName;
    }

    private Context mContext;

    public GSEventManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; later calls return it whatever context they
     * pass.
     */
    public static GSEventManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GSEventManager.class) {
                if (instance == null) {
                    instance = new GSEventManager(context);
                }
            }
        }
        return instance;
    }

    public void searchEvent(String keyWord) {
        // The keyword travels in the content argument and becomes EventSearchWord.
        sendEvent(SEARCH_CODE, keyWord, false, "", "", 0);
    }

    public void channelChangeEvent() {
        // Drops calls within 200 ms of the last one sent. Example: calls at t and t+150 send one
        // event; a call at t+250 sends a second, because 250 > 200.
        if ((System.currentTimeMillis() - lastChangeTime) > mTimeMargin) {
            sendEvent(CHANEL_CODE, "", false, "", "", 0);
            lastChangeTime = System.currentTimeMillis();
        }
    }

    public void itemClickEvent(int id, String title) {
        // id becomes SelfObjectId and title becomes EventObjectName; channel fields are added only
        // outside search.
        sendEvent(ITEM_CLICK_CODE, "", false, title, String.valueOf(id), 0);
    }

    /**
     * inOrOut true reports leaving the channel (page end) and false reports entering it (page
     * begin).
     */
    public void channelStay(boolean inOrOut) {
        if (TextUtils.isEmpty(mChannelId) || TextUtils.isEmpty(mChannelName)) {
            return;
        }
        // No stay begin event right after the channel is set again to the same id, e.g.
        // reselecting the same tab; only that one begin is skipped, and end events are still sent.
        if (!inOrOut && mChannelId.equals(lastChannelId)) {
            lastChannelId = null;
            return;
        }
        // Begin and end share this one timestamp, so a begin sent within 200 ms after an end, or
        // the reverse, is dropped.
        if ((System.currentTimeMillis() - lastTransfStayTime) > mTimeMargin) {
            sendEvent(CHANEL_STAY_CODE, "", inOrOut, "", "", 0);
            lastTransfStayTime = System.currentTimeMillis();
        }
    }

    public void collectionEvent(int id, String title, String url, boolean isCollection) {
        // isCollection becomes the stayInOrOut argument, which sendEvent uses to choose the add or
        // delete id and name.
        if (isCollection) {
            sendEvent(ADD_COLLECTION_CODE, url, true, title, String.valueOf(id), 0);
        } else {
            sendEvent(DELETE_COLLECTION_CODE, url, false, title, String.valueOf(id), 0);
        }
    }

    public void shareEvent(int id, String title, String url, int shareType) {
        // shareType values 1 to 6 select the destination label in sendEvent; any other value sends
        // neither EventName nor EventAction.
        sendEvent(SHARE_CODE, url, false, title, String.valueOf(id), shareType);
    }

    public void copyEvent(int id, String title, String url) {
        sendEvent(COPY_URL_CODE, url, false, title, String.valueOf(id), 0);
    }

    public void addCommentEvent(int id, String title, String url) {
        sendEvent(ADD_COMMENT, url, false, title, String.valueOf(id), 0);
    }

    public void like(int id, String title, String url) {
        sendEvent(LIKE_CODE, url, false, title, String.valueOf(id), 0);
    }

    public void detailsStay(int id, String title, String url, boolean inOrOut, float percent) {
        // Only the end event stores the percentage; a begin event reports whatever h5Percent
        // holds, which is 0 after any successful post.
        if (inOrOut) {
            h5Percent = percent;
        }
        sendEvent(PAGE_STAY_CODE, url, inOrOut, title, String.valueOf(id), 0);
    }

    /**
     * content carries a keyword or a URL depending on the code. stayInOrOut serves as the
     * end/begin flag for stay events, the add/delete flag for collections, and the branch flag for
     * comments. An unmatched code still posts, with an empty data object.
     */
    private void sendEvent(String code, String content, boolean stayInOrOut, String title, String objectId, int shareType) {
        try {
            // Looks a class up by name; if it is not on the classpath, the exception reaches the
            // catch below and nothing is posted.
            Class.forName("com.getui.gs.ias.core.GsConfig");
            TMFCDataStatisticsEvent event = new TMFCDataStatisticsEvent();

            JsonObject sendJsonObj = new JsonObject();
            JsonObject otherJsonObj = new JsonObject();
            //点击搜索词
            if (SEARCH_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "点击搜索");
                otherJsonObj.addProperty("PageType", "首页");
                otherJsonObj.addProperty("EventSearchWord", content);
                //频道切换
            } else if (CHANEL_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "频道切换");
                // EventAction holds the current channel name, so setChannle must run before
                // channelChangeEvent for the new channel to be reported.
                otherJsonObj.addProperty("EventAction", mChannelName);
                otherJsonObj.addProperty("PageType", "首页");
            }
            //新闻列表点击
            else if (ITEM_CLICK_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "新闻列表点击");
                otherJsonObj.addProperty("PageType", "首页");
                otherJsonObj.addProperty("SelfObjectId", objectId);
                // Channel fields are left out while in search, since the clicked item may not
                // belong to the current channel.
                if (!isInSearch) {
                    otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                    otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                }
                otherJsonObj.addProperty("EventObjectName", title);
                otherJsonObj.addProperty("EventObjectType", "C01");

            }
            //频道停留时长
            else if (CHANEL_STAY_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                // true marks the end of a stay and false its beginning, matching channelStay's
                // inOrOut.
                if (stayInOrOut) {
                    sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_END);
                } else {
                    sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_BEGIN);
                }

                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "频道停留时长");
                otherJsonObj.addProperty("EventAction", mChannelName);
                otherJsonObj.addProperty("PageType", "首页");
                otherJsonObj.addProperty("EventObjectType", "C90");
            }
            //收藏/取消收藏
            else if (DELETE_COLLECTION_CODE.equals(code) || ADD_COLLECTION_CODE.equals(code)) {
                // The event id here comes from stayInOrOut rather than from code, so the flag
                // decides add versus delete even if the two disagree.
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);
                if (!stayInOrOut) {
                    sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, DELETE_COLLECTION_CODE);
                    otherJsonObj.addProperty("EventName", "取消收藏");
                } else {
                    sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, ADD_COLLECTION_CODE);
                    otherJsonObj.addProperty("EventName", "点击收藏");
                }
                otherJsonObj.addProperty("PageType", "新闻详情页");
                otherJsonObj.addProperty("SelfObjectId", objectId);
                if (!isInSearch) {
                    otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                    otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                }
                otherJsonObj.addProperty("EventObjectName", title);
                otherJsonObj.addProperty("EventLinkUrl", content);
                otherJsonObj.addProperty("EventObjectType", "C01");
                //分享成功
            } else if (SHARE_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);

                otherJsonObj.addProperty("PageType", "新闻详情页");
                otherJsonObj.addProperty("SelfObjectId", objectId);
                if (!isInSearch) {
                    otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                    otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                }
                otherJsonObj.addProperty("EventObjectName", title);
                otherJsonObj.addProperty("EventLinkUrl", content);
                otherJsonObj.addProperty("EventObjectType", "C01");
                // Each shareType from 1 to 6 sets a matching EventName and EventAction; for 0 or
                // values above 6 both are absent.
                if (shareType == 1) {
                    otherJsonObj.addProperty("EventName", "分享到微信成功");
                    otherJsonObj.addProperty("EventAction", "微信");
                } else if (shareType == 2) {
                    otherJsonObj.addProperty("EventName", "分享到朋友圈成功");
                    otherJsonObj.addProperty("EventAction", "朋友圈");
                } else if (shareType == 3) {
                    otherJsonObj.addProperty("EventName", "分享到微博成功");
                    otherJsonObj.addProperty("EventAction", "微博");
                } else if (shareType == 4) {
                    otherJsonObj.addProperty("EventName", "分享到钉钉成功");
                    otherJsonObj.addProperty("EventAction", "钉钉");
                } else if (shareType == 5) {
                    otherJsonObj.addProperty("EventName", "分享到QQ空间成功");
                    otherJsonObj.addProperty("EventAction", "QQ空间");
                } else if (shareType == 6) {
                    otherJsonObj.addProperty("EventName", "分享到QQ成功");
                    otherJsonObj.addProperty("EventAction", "QQ");
                }
                //复制链接
            } else if (COPY_URL_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "复制链接");
                otherJsonObj.addProperty("PageType", "新闻详情页");
                otherJsonObj.addProperty("SelfObjectId", objectId);
                if (!isInSearch) {
                    otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                    otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                }
                otherJsonObj.addProperty("EventObjectName", title);
                otherJsonObj.addProperty("EventLinkUrl", content);
                otherJsonObj.addProperty("EventObjectType", "C01");
                //评论框评论
            } else if (GSEventManager.ADD_COMMENT.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, GSEventManager.ADD_COMMENT);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", GSEventManager.ADD_COMMENT);
                // addCommentEvent always passes false, so it takes this branch. That branch sends
                // full article details, including channel fields even during search. The true
                // branch sends only a name and the comment-page type.
                if (!stayInOrOut) {
                    otherJsonObj.addProperty("EventName", "文章评论成功");
                    otherJsonObj.addProperty("PageType", "新闻详情页");
                    otherJsonObj.addProperty("SelfObjectId", objectId);
                    otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                    otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                    otherJsonObj.addProperty("EventObjectName", title);
                    otherJsonObj.addProperty("EventLinkUrl", content);
                    otherJsonObj.addProperty("EventObjectType", "C01");
                } else {
                    otherJsonObj.addProperty("EventName", "发表评论成功");
                    otherJsonObj.addProperty("PageType", "评论页");
                }

                //点赞
            } else if (LIKE_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "点击点赞");
                otherJsonObj.addProperty("PageType", "新闻详情页");
                // Like events include channel fields even during search.
                otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                otherJsonObj.addProperty("SelfObjectId", objectId);
                otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                otherJsonObj.addProperty("EventObjectName", title);
                otherJsonObj.addProperty("EventLinkUrl", content);
                otherJsonObj.addProperty("EventObjectType", "C01");
                //页面停留
            } else if (PAGE_STAY_CODE.equals(code)) {
                sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, code);
                if (stayInOrOut) {
                    sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_END);
                } else {
                    sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_BEGIN);
                }

                otherJsonObj.addProperty("EventCode", code);
                otherJsonObj.addProperty("EventName", "页面停留时长");
                otherJsonObj.addProperty("PageType", "新闻详情页");
                otherJsonObj.addProperty("SelfObjectId", objectId);
                if (!isInSearch) {
                    otherJsonObj.addProperty("EventChannelClassId", mChannelId);
                    otherJsonObj.addProperty("EventChannelClassName", mChannelName);
                }
                otherJsonObj.addProperty("EventObjectName", title);
                otherJsonObj.addProperty("EventLinkUrl", content);
                otherJsonObj.addProperty("EventObjectType", "C01");
                // Formatting with a US locale keeps a dot as the decimal separator, which
                // parseDouble needs. Example: 0.123456 formats to "0.1235" and is sent as 0.1235.
                otherJsonObj.addProperty("EventPagePercent", Double.parseDouble(String.format(Locale.US, "%.4f", h5Percent)));
            }

            // The inner object is stored as a JSON string under KEY_EVENT_DATA, not as a nested
            // JSON object.
            sendJsonObj.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_DATA, new Gson().toJson(otherJsonObj));

            // The event data is the outer object serialized to a string; subscribers receive it
            // through the default EventBus.
            event.setData(new Gson().toJson(sendJsonObj));
            EventBus.getDefault().post(event);
            // Reset after every successful post, so a scroll percentage is reported once. An
            // exception earlier in the method skips this reset.
            h5Percent = 0.0f;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
