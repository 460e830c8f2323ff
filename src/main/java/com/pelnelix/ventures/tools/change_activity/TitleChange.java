package com.pelnelix.ventures.tools.change_activity;

/**
 * A host activity whose title bar its pages may show or hide.
 */
public interface TitleChange {
    /**
     * A page asks; the host owns the title bar.
     */
    void showTitle();

    void hideTitle();
}
