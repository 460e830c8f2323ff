/* Stand-in for AgentWeb's helpers (not served): runs a task on the main thread. */
package com.just.agentweb;

import android.os.Handler;
import android.os.Looper;

public class AgentWebUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
