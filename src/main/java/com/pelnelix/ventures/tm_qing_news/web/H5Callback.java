/*
 * Lets the page fragment push page information back and request a stay report.
 */
package com.pelnelix.ventures.tm_qing_news.web;

public interface H5Callback {

    void updateJsInfo(JSInfo info);

    void reportTrack();

}
