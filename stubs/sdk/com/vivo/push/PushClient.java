/* Stand-in for the vivo push SDK (not served): no vendor push service here, so it only logs. */
package com.vivo.push;

import android.content.Context;
import android.util.Log;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The listener is never called here, unlike vivo's SDK.
     */
    public void turnOnPush(IPushActionListener listener) {
        Log.d("VivoPush", "turnOnPush");
    }

    public void turnOffPush(IPushActionListener listener) {
        Log.d("VivoPush", "turnOffPush");
    }
}
