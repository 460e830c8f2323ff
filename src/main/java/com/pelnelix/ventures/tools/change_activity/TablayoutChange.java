package com.pelnelix.ventures.tools.change_activity;

/**
 * A host activity whose bottom tab bar its pages may show or hide.
 */
public interface TablayoutChange {
    /**
     * A page asks; the host owns the tab bar.
     */
    void showTablayout();

    void hideTablayout();
}
