package com.quavovik.tm_new_time.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the web containers. A page can ask (tmInterceptScroll) to keep its touch
 * gestures: the parents (pagers, refresh layouts) then do not take them over.
 */
public class ExtendedWebView extends WebView {
    /**
     * Off by default; parents keep their usual interception until a page asks.
     */
    private boolean interceptScroll;

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is sent again on every event, because a parent resets the disallow flag at each new
        // gesture.
        if (interceptScroll && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
