/* Stand-in for the SVGA file parser (not served): there is no SVGA decoder here, so every decode answers onError. */
package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final SVGAParser SHARED = new SVGAParser();

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
    }

    public void setFrameSize(int width, int height) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        callback.onError();
    }
}
