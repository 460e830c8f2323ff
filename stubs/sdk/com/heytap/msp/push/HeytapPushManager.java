/* Stand-in for the OPPO (Heytap) push SDK (not served): no vendor push service here, so it only logs. */
package com.heytap.msp.push;

import android.util.Log;

public class HeytapPushManager {
    public static void pausePush() {
        Log.d("HeytapPush", "pausePush");
    }

    public static void resumePush() {
        Log.d("HeytapPush", "resumePush");
    }
}
