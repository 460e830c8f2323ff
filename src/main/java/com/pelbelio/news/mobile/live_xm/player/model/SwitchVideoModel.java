package com.pelbelio.news.mobile.live_xm.player.model;

/**
 * One selectable source of a video (a definition): its name and URL.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Lists showing this object show the name, which may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
