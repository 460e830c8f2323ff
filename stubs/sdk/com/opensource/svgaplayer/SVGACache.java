/* Stand-in for the SVGA player's download cache (not served): nothing is downloaded here. */
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGACache {
    public enum Type { FILE }

    public static void onCreate(Context context, Type type) {
    }
}
