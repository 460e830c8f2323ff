/*
 * Keeps a shared count of activity messages and formats counts for display.
 */
package com.pelnelix.ventures.usercenter.utils;

public class MessageUtil {

    //消息条数(活动信息)
    public int messageNum = 0;

    private static MessageUtil INSTANCE;

    private MessageUtil() {

    }

    public static MessageUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MessageUtil();
        }
        return INSTANCE;
    }

    /**
     * 处理活动信息条数显示问题
     */
    public String getShowNum(int num) {
        // Counts above 99 collapse to "99+", so 100 gives "99+" and 99 gives "99".
        if (num > 99) {
            return "99+";
        }
        return num + "";
    }
}
