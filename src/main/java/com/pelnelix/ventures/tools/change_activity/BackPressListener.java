package com.pelnelix.ventures.tools.change_activity;

/**
 * A page that handles back itself; true means it did and the host stays.
 */
public interface BackPressListener {
    /**
     * False lets the host handle back the usual way.
     */
    boolean onBackPress();
}
