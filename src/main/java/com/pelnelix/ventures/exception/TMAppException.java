package com.pelnelix.ventures.exception;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was there before (which ends the app). */
public class TMAppException implements Thread.UncaughtExceptionHandler {
    private static TMAppException instance;
    private final Thread.UncaughtExceptionHandler previous;

    private TMAppException(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized TMAppException getInstance(Context context) {
        if (instance == null) {
            // Only the first call reads the previous handler; the context is never used.
            instance = new TMAppException(Thread.getDefaultUncaughtExceptionHandler());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("TMAppException", "uncaught exception in " + thread.getName(), e);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
