/* Stand-in for the Huawei HMS push SDK (not served): no vendor push service here, so it only logs. */
package com.huawei.hms.push;

import android.content.Context;
import android.util.Log;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * HMS returns a Task for the outcome. This stub returns nothing and only logs.
     */
    public void turnOnPush() {
        Log.d("HmsPush", "turnOnPush");
    }

    public void turnOffPush() {
        Log.d("HmsPush", "turnOffPush");
    }
}
