/* Stand-in for the GSYVideoPlayer library (not served): render and scaling choices. */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int TEXTURE = 0;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }

    /**
     * This stub always returns TEXTURE. The library returns what setRenderType stored.
     */
    public static int getRenderType() {
        return TEXTURE;
    }
}
