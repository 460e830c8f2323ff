package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Bundle;

/**
 * A tab of a live page: the fragment class to show and its arguments.
 */
public class RoomTab {
    /**
     * Name of the fragment class to create for the tab.
     */
    public final String fragmentName;
    public final Bundle argument;

    public RoomTab(String fragmentName, Bundle argument) {
        this.fragmentName = fragmentName;
        this.argument = argument;
    }
}
