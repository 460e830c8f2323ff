/*
 * Pairs a weakly held callback with its display duration; the manager finds records by the
 * identity of that callback.
 */
package me.bravanex.android.views.msg;

import java.lang.ref.WeakReference;

/**
 * 消息信息类
 *
 * @see MessageManager
 */
class MessageRecord {

    WeakReference<Callback> mCallback;
    long mDuration;

    MessageRecord(Callback callback, long duration) {
        mCallback = new WeakReference<>(callback);
        this.mDuration = duration;
    }

    /**
     * False for a null argument or once the referenced callback is collected.
     */
    boolean isOneMessage(Callback callback) {
        return callback != null && mCallback.get() == callback;
    }

}
