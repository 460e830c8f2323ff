package com.pelnelix.ventures.tm_qing_news.callback;

/**
 * A host screen that a hosted feed may close.
 */
public interface TMNewsNavigateCallback {
    void finishNavigate();
}
