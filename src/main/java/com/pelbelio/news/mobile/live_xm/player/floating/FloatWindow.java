package com.pelbelio.news.mobile.live_xm.player.floating;

/**
 * The floating player window while one is open; pages keep playback running while it exists.
 */
public class FloatWindow {
    private static FloatWindow sCurrent;
    private boolean mShown;

    public static FloatWindow get() {
        return sCurrent;
    }

    /** Whether the window's view is showing. */
    public boolean getViewState() {
        return mShown;
    }

    public static void closeFloatWindow() {
        if (sCurrent != null) {
            sCurrent.mShown = false;
            destroy();
        }
    }

    public static void destroy() {
        sCurrent = null;
    }
}
