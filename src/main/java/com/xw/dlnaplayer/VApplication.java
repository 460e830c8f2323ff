package com.xw.dlnaplayer;

import android.content.Context;

/**
 * Keeps the application context for the cast module (media lookups, the UPnP service).
 */
public class VApplication {
    private static Context sContext;

    public static void init(Context context) {
        // The context is kept for the process's life, so pass the application context.
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
