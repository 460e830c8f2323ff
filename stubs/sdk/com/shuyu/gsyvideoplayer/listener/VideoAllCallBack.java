/* Stand-in for the GSYVideoPlayer library (not served): the player's outside callbacks (url, then title and player). */
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's interface has many more callbacks, such as onStartPrepared and onClickStartIcon.
 * This stub has only these five.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
