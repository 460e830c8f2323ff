package me.bravanex.android.views.msg;

/**
 * message 回调
 *
 * @see XMessage
 * @see MessageManager
 */
interface Callback {

    /**
     * 通知类型：超时结束
     *
     * @see Callback#onDismiss(int)
     */
    int DISMISS_EVENT_TIMEOUT = 0;
    /**
     * 通知类型：手动结束
     *
     * @see Callback#onDismiss(int)
     */

    int DISMISS_EVENT_MANUAL = 1;
    /**
     * 通知类型：连续结束
     *
     * @see Callback#onDismiss(int)
     */
    int DISMISS_EVENT_CONSECUTIVE = 2;

    /**
     * 回调显示事件
     */
    void onShow();

    /**
     * 回调消失事件
     *
     * @param dismissEvent {@link #DISMISS_EVENT_TIMEOUT}、{@link #DISMISS_EVENT_MANUAL}、{@link #DISMISS_EVENT_CONSECUTIVE}
     */
    void onDismiss(int dismissEvent);

}
