/* Stand-in for JiGuang's collection switch (not served): only logs the setting. */
package cn.jiguang.api.utils;

import android.content.Context;
import android.util.Log;

public class JCollectionAuth {
    public static void enableAutoWakeup(Context context, boolean enable) {
        Log.d("JPush", "enableAutoWakeup " + enable);
    }
}
