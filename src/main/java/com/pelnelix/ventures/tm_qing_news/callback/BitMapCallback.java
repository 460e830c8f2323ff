/*
 * Callback that reports, through its single boolean, whether saving a bitmap completed.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface BitMapCallback {
    void onSaveBitmapState(boolean complate);
}
