/*
 * Builds analytics events for the matrix pages and posts them to the default EventBus. One shared
 * instance, obtained through getInstance, holds the current matrix id and name and the current
 * channel id and name. Call setMatrix and setChannle before the event methods so those values
 * appear in the payload. Each public event method passes a fixed code to sendEvent. sendEvent
 * picks a branch by that code, puts the id and type in an outer JSON body and the descriptive
 * fields in an inner object, then posts the result as a TMFCDataStatisticsEvent.
 */
package com.ixnevex.matrixnum.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.event.TMFCDataStatisticsEvent;

import org.greenrobot.eventbus.EventBus;

public class GSEventManager {

    /**
     * These codes also select the branch inside sendEvent. A code that matches no branch is still
     * posted, with a body holding only the data field.
     */
    public final static String MATRIX_ITEM_CLICK_CODE = "20002";
    public final static String LIKE_CODE = "A0021";
    public final static String ADD_COMMENT = "A0023";
    public final static String MATRIX_PAGE_STAY_CODE = "APS0003";
    /**
     * Both are kept as strings because they are written straight into the JSON. They stay null
     * until setMatrix is called, while the channel fields start out empty.
     */
    private String matrixId;
    private String matrixName;
    private String mChannelId = "";
    private String mChannelName = "";



    /**
     * 设置地方号编号和名称
     */
    public void setMatrix(int matrixId, String matrixName) {
        // For example, setMatrix(15, name) stores "15", which item-click and page-stay events
        // later send as EventObjectClassId.
        this.matrixId = String.valueOf(matrixId);
        this.matrixName = matrixName;
    }


    /**
     * Channel values go into the item-click, like and detail-page comment payloads, but not into
     * page-stay events.
     */
    public void setChannle(int channelId, String channelName) {
        this.mChannelId = String.valueOf(channelId);
        this.mChannelName = channelName;
    }


    /**
     * Creates the shared instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static GSEventManager getInstance() {
        if (instance == null) {
            synchronized (GSEventManager.class) {
                if (instance == null) {
                    instance = new GSEventManager();
                }
            }
        }
        return instance;
    }


    private static GSEventManager instance;


    /**
     * 地方号-稿件列表点击事件
     *
     * @param objectId      稿件或栏目的id
     * @param objectName    稿件或栏目名称
     * @param object_Obs_Id 稿件或栏目的内部id
     */
    public void itemClickEvent(int objectId, String objectName, String object_Obs_Id) {
        // The numeric id becomes text for SelfObjectId, and the internal id travels in the
        // EventLinkUrl field. For example, itemClickEvent(42, ...) sends "42".
        sendEvent(MATRIX_ITEM_CLICK_CODE, false, objectName, String.valueOf(objectId), object_Obs_Id);
    }



    private long lastTransfStayTime = 0;
    private long mTimeMargin = 200;

    /**
     * 地方号栏目主页停留事件
     */
    public void channelStay(boolean isClose) {
        sendEvent(MATRIX_PAGE_STAY_CODE, isClose, "", "", "");
        lastTransfStayTime = System.currentTimeMillis();
    }

    /**
     * 发表评论成功
     *
     * @param articleId           稿件ID
     * @param articleTitle        稿件标题
     * @param eventObjectObsId 稿件内部ID
     */
    public void addCommentEvent(int articleId, String articleTitle, String eventObjectObsId) {
        // Passes false, so sendEvent takes the detail-page branch with the full article and
        // channel fields instead of the reduced comment-page one.
        sendEvent(ADD_COMMENT, false, articleTitle, String.valueOf(articleId), eventObjectObsId);
    }


    /**
     * 稿件点赞
     *
     * @param contentid         稿件id
     * @param eventName         稿件名字
     * @param event_Object_Obs_Id 稿件内部id
     */
    public void like(int contentid, String eventName, String event_Object_Obs_Id) {
        sendEvent(LIKE_CODE, false, eventName, String.valueOf(contentid), event_Object_Obs_Id);
    }


    /**
     * Never throws to callers. Any exception is printed and the event is dropped.
     */
    private void sendEvent(String eventCode, boolean isClose, String objectName, String selfObjectId, String objectObsId) {
        try {
            // Loading this class by name works as a presence check. If the class is not on the
            // classpath, ClassNotFoundException jumps to the catch and nothing is posted.
            Class.forName("com.getui.gs.ias.core.GsConfig");
            TMFCDataStatisticsEvent event = new TMFCDataStatisticsEvent();
            JsonObject objBody = new JsonObject();
            JsonObject objParent = new JsonObject();

            if (MATRIX_ITEM_CLICK_CODE.equals(eventCode)) {
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);
                objParent.addProperty("EventCode", eventCode);
                objParent.addProperty("EventName", "稿件列表点击");
                objParent.addProperty("PageType", "地方号主页");
                objParent.addProperty("SelfObjectId", selfObjectId);
                objParent.addProperty("EventChannelClassId", mChannelId);
                objParent.addProperty("EventChannelClassName", mChannelName);
                objParent.addProperty("EventObjectClassId", matrixId);
                objParent.addProperty("EventObjectClassName", matrixName);
                objParent.addProperty("EventObjectName", objectName);
                objParent.addProperty("EventLinkUrl", objectObsId);
                objParent.addProperty("EventObjectType", "C01");
            } else if (MATRIX_PAGE_STAY_CODE.equals(eventCode)) {
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                if (isClose) {
                    objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_END);
                } else {
                    objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_PAGE_BEGIN);
                }
                objParent.addProperty("EventCode", eventCode);
                objParent.addProperty("EventName", "地方号主页停留时长");
                objParent.addProperty("PageType", "地方号主页");
                objParent.addProperty("EventObjectClassId", matrixId);
                objParent.addProperty("EventObjectClassName", matrixName);
            } else if (ADD_COMMENT.equals(eventCode)) {
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, ADD_COMMENT);
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);

                objParent.addProperty("EventCode", ADD_COMMENT);
                // When isClose is true, the payload holds only the code, name and page type.
                if (isClose) {
                    objParent.addProperty("EventName", "发表评论成功");
                    objParent.addProperty("PageType", "评论页");
                } else {
                    objParent.addProperty("EventName", "文章评论成功");
                    objParent.addProperty("PageType", "新闻详情页");
                    objParent.addProperty("SelfObjectId", selfObjectId);
                    objParent.addProperty("EventChannelClassId", mChannelId);
                    objParent.addProperty("EventChannelClassName", mChannelName);
                    objParent.addProperty("EventObjectName", objectName);
                    objParent.addProperty("EventLinkUrl", objectObsId);
                    objParent.addProperty("EventObjectType", "C01");
                }
            } else if (LIKE_CODE.equals(eventCode)) {
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_ID, eventCode);
                objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_TYPE, TMFCDataStatisticsEvent.EVENT_TYPE_NORMAL);

                objParent.addProperty("EventCode", eventCode);
                objParent.addProperty("EventName", "点击点赞");
                objParent.addProperty("PageType", "新闻详情页");
                objParent.addProperty("SelfObjectId", selfObjectId);
                objParent.addProperty("EventChannelClassId", mChannelId);
                objParent.addProperty("EventChannelClassName", mChannelName);
                objParent.addProperty("EventObjectName", objectName);
                objParent.addProperty("EventLinkUrl", objectObsId);
                objParent.addProperty("EventObjectType", "C01");
            }
            // The inner object is serialized to a string and stored as one property, so the event
            // data is JSON with a JSON string nested inside it.
            objBody.addProperty(TMFCDataStatisticsEvent.KEY_EVENT_DATA,new Gson().toJson(objParent));
            event.setData(new Gson().toJson(objBody));
            // Delivery goes to whatever EventBus subscribers exist for TMFCDataStatisticsEvent;
            // this class only builds and posts the event.
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
