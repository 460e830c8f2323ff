/*
 * Coordinates which message view is on screen, holding at most one current record and one pending
 * record under a single lock. show() either shows the new record at once or asks the current one
 * to dismiss with the consecutive event. The view then reports back: onShowComplete starts the
 * timeout, and onDismissComplete clears the current record and promotes the pending one. Timeouts
 * are posted to a main-looper Handler with the record as token, so each record's timer can be
 * removed on its own.
 */
package me.bravanex.android.views.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息管理类
 *
 * @see XMessage
 * @see Callback
 */
class MessageManager {

    /**
     * 最小超时时间
     */
    private static final long MIN_DURATION = 2000;

    /**
     * The only message kind posted to mHandler; the record rides in message.obj.
     */
    private static final int MSG_TIMEOUT = 0;

    /**
     * Guards mCurrentMsg and mNextMsg; handleTimeout takes it too, so timeouts and calls from
     * other threads see the same state.
     */
    private final Object mLock = new Object();

    private Handler mHandler;

    private MessageRecord mCurrentMsg;
    /**
     * There is one pending slot, so a show from a third callback replaces it and the earlier
     * pending record is dropped without any callback.
     */
    private MessageRecord mNextMsg;

    private MessageManager() {
        // The main looper makes timeout-driven onDismiss calls run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_TIMEOUT) {
                    handleTimeout((MessageRecord) message.obj);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation run once.
     */
    private static class SingleHolder {
        private static final MessageManager INSTANCE = new MessageManager();
    }

    static MessageManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    void show(long duration, Callback callback) {
        synchronized (mLock) {
            // Showing the already current callback again only applies the new duration and
            // restarts its timer, with no second onShow.
            if (isCurrentMsg(callback)) {
                mCurrentMsg.mDuration = duration;

                mHandler.removeCallbacksAndMessages(mCurrentMsg);

                scheduleTimeout(mCurrentMsg);
                return;
            } else if (isNextMsg(callback)) {
                mNextMsg.mDuration = duration;
            } else {
                mNextMsg = new MessageRecord(callback, duration);
            }

            // Example: A is current and B calls show. B goes to mNextMsg and A gets CONSECUTIVE,
            // so A removes its view and calls onDismissComplete. That clears A and shows B (the
            // lock is reentrant, so this nested call on the same thread does not block).
            if (mCurrentMsg == null) {
                showNextMsg();
            } else {
                cancelMsg(mCurrentMsg, Callback.DISMISS_EVENT_CONSECUTIVE);
            }
        }
    }

    /**
     * The timer starts here, when the view reports it is shown, not when show() is called.
     */
    void onShowComplete(Callback callback) {
        synchronized (mLock) {
            if (isCurrentMsg(callback)) {
                scheduleTimeout(mCurrentMsg);
            }
        }
    }

    void dismiss(Callback callback) {
        synchronized (mLock) {
            if (isCurrentMsg(callback)) {
                cancelMsg(mCurrentMsg, Callback.DISMISS_EVENT_MANUAL);
            } else if (isNextMsg(callback)) {
                cancelMsg(mNextMsg, Callback.DISMISS_EVENT_MANUAL);
            }
        }
    }

    /**
     * Only the current callback's completion clears it and promotes the pending record; calls from
     * any other callback are ignored.
     */
    void onDismissComplete(Callback callback) {
        synchronized (mLock) {
            if (isCurrentMsg(callback)) {
                mCurrentMsg = null;
                if (mNextMsg != null) {
                    showNextMsg();
                }
            }
        }
    }

    private boolean isCurrentMsg(Callback callback) {
        return mCurrentMsg != null && mCurrentMsg.isOneMessage(callback);
    }

    private boolean isNextMsg(Callback callback) {
        return mNextMsg != null && mNextMsg.isOneMessage(callback);
    }

    /**
     * The record's pending timeout is removed before notifying, so it cannot fire a second dismiss
     * for the same record.
     */
    private void cancelMsg(MessageRecord record, int event) {
        final Callback callback = record.mCallback.get();
        if (callback != null) {
            mHandler.removeCallbacksAndMessages(record);
            callback.onDismiss(event);
        }
    }

    /**
     * If the pending callback has already been collected, current stays null, so the next show()
     * displays immediately.
     */
    private void showNextMsg() {
        if (mNextMsg != null) {
            mCurrentMsg = mNextMsg;
            mNextMsg = null;
            final Callback callback = mCurrentMsg.mCallback.get();
            if (callback != null) {
                callback.onShow();
            } else {
                mCurrentMsg = null;
            }
        }
    }

    /**
     * Durations are clamped to MIN_DURATION: 500 becomes 2000, while 5000 stays 5000. Any earlier
     * timer for the record is removed first, so one at most is pending.
     */
    private void scheduleTimeout(MessageRecord record) {
        long duration = record.mDuration;
        if (duration < MIN_DURATION) {
            duration = MIN_DURATION;
        }
        mHandler.removeCallbacksAndMessages(record);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, record), duration);
    }

    /**
     * A timeout whose record is neither current nor pending is stale and is ignored.
     */
    private void handleTimeout(MessageRecord record) {
        synchronized (mLock) {
            if (record == mCurrentMsg || record == mNextMsg) {
                cancelMsg(record, Callback.DISMISS_EVENT_TIMEOUT);
            }
        }
    }
}
