/*
 * Relays text posted by page JavaScript to a single listener: postMessage logs the string, then
 * hands it to whichever listener was last set, so a listener must be registered before a page
 * calls in.
 */
package com.quavovik.tm_new_time;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class AnalyticsWebInterface {
    private static String TAG = AnalyticsWebInterface.class.getSimpleName();

    private AnalyticsWebListener webListener;

    /**
     * Holds at most one listener; a later call replaces the earlier one.
     */
    public void setListeners(AnalyticsWebListener listener) {
        this.webListener = listener;
    }

    public void removeListener() {
        this.webListener = null;
    }

    @JavascriptInterface
    public void postMessage(String answerData){
        Log.i(TAG, "answerData = " + answerData);
        webListener.onPostMessage(answerData);
    }

    public interface AnalyticsWebListener {
        void onPostMessage(String obj);
    }
}
