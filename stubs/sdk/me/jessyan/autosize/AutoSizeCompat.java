/* Stand-in for the AndroidAutoSize library (not served): leaves the display density as the device has it. */
package me.jessyan.autosize;

import android.content.res.Resources;

public class AutoSizeCompat {
    /**
     * Empty here. AndroidAutoSize rescales the density to the design size.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
