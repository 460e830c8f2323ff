package com.pelbelio.news.mobile.live_xm.player.floating;

/**
 * The floating player window while one is open; pages keep playback running while it exists.
 */
public class FloatWindow {
    private static FloatWindow sCurrent;

    public static FloatWindow get() {
        return sCurrent;
    }

    /** Whether this window is the one showing. */
    public boolean getViewState() {
        // False once destroy has run or another window has become current.
        return sCurrent == this;
    }

    public static void closeFloatWindow() {
        destroy();
    }

    /**
     * Only the static reference is cleared. closeFloatWindow does the same.
     */
    public static void destroy() {
        sCurrent = null;
    }
}
