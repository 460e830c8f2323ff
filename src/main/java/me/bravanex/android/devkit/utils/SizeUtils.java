package me.bravanex.android.devkit.utils;

import android.content.Context;

public class SizeUtils {
    /**
     * Rounds to the nearest pixel: 15 dp at density 2.75 gives 41.75, which becomes 41.
     */
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15 dp at
        // density 2.75 is 41.75, plus 0.5 is 42.25, which becomes 42.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
