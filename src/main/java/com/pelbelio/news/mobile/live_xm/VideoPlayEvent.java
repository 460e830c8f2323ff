package com.pelbelio.news.mobile.live_xm;

/**
 * A web page asks to play a video over it: the video's path and the page type it belongs to.
 */
public class VideoPlayEvent {
    /**
     * Both come straight from the page's JavaScript and may be null.
     */
    public final String path;
    public final String type;

    public VideoPlayEvent(String path, String type) {
        this.path = path;
        this.type = type;
    }
}
