/* Stand-in for the GSYVideoPlayer library (not served): records which decoder engine the app chose (none decodes here). */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> sPlayManager;

    /**
     * This stub only stores the class. The library builds its player engine from it.
     */
    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
