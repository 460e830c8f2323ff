/*
 * String keys for popup state kept in one named preferences store. The first constant names the
 * store, and the rest name entries for display limits, last-shown tracking, the reminder opt-out
 * and cached popup data. No values are read or written here, so a value is only found again when
 * it is read under the same key it was stored with, and changing a constant's text leaves data
 * saved under the old key unread.
 */
package com.pelnelix.ventures.activity.popup.config;

public class TMActivityPopupConfig {
    /**SPName*/
    public static final String SPF_ACTIVITY_POPUP_NAME = "tm_activity_popup";
    /**弹窗类型*/
    public static final String SPF_ACTIVITY_POPUP_SHOW_TYPE = "tm_activity_popup_show_type";
    /**每个活动每天展示次数*/
    public static final String SPF_ACTIVITY_POPUP_SHOW_NUMBER = "tm_activity_popup_show_number";
    /**上次领取活动ID*/
    public static final String SPF_ACTIVITY_POPUP_LAST_ID = "tm_activity_popup_last_id";
    /**提醒最后更新时间*/
    public static final String SPF_ACTIVITY_POPUP_LAST_SHOW_TIME = "tm_activity_popup_last_show_time";
    /**是否几度间隔随机展示*/
    public static final String SPF_ACTIVITY_POPUP_RANDOM = "tm_activity_popup_random";
    /**没有设置不在提醒*/
    public static final String SPF_ACTIVITY_POPUP_IS_REMIND = "tm_activity_popup_is_remind";
    /**可弹出活动列表*/
    public static final String SPF_ACTIVITY_POPUP_LIST = "tm_activity_popup_list";
    /**弹窗内容*/
    public static final String SPF_ACTIVITY_POPUP_CONTENT = "tm_activity_popup_content";


}
