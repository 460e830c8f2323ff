package com.pelnelix.ventures.tm_discover.pojo;

import android.view.ViewGroup;

/**
 * An empty row of the given size (px) at the end of a list.
 */
public class PlaceholderData {
    public int height;
    /**
     * Fills the parent width unless set. height starts at 0.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
}
