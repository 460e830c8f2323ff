package me.bravanex.android.views.toast;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

/**
 * Runs a Toast's messages through its own handler but swallows the BadTokenException a toast
 * throws when its window token is already gone, so the app does not crash.
 */
class SafelyHandlerWrapper extends Handler {
    private final Handler mImpl;

    SafelyHandlerWrapper(Handler impl) {
        // Same looper, so messages still run on the toast's own thread.
        super(impl.getLooper());
        mImpl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Messages are handled inside super.dispatchMessage, so a BadTokenException thrown
            // while handling is caught here; any other exception still propagates.
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            Log.w("XToast", "toast window already gone", e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The wrapped handler does the real work, so the toast behaves as before.
        mImpl.handleMessage(msg);
    }
}
