/*
 * Callback for a news main screen to scroll to a position, with an isVod flag, and to set its
 * title.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface TMNewsMainCallback {
    void scrollItem(int position,boolean isVod);
    void refreshTitle(String title);
}
