package com.pelnelix.ventures.share.event;

/**
 * Asks the bottom navigation to hide or show its tab bar.
 */
public class TablayoutEvent {
    /**
     * true hides the tab bar; false shows it again.
     */
    private boolean hide;

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
