package com.pelnelix.ventures.tools;

import android.content.Context;

/**
 * dp/sp to pixel conversion, rounded to the nearest pixel.
 */
public class TMDensity {

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 rounds; e.g. 1dp at density 1.5 gives 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
