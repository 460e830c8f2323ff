package com.pelbelio.news.mobile.live_xm;

/**
 * The live screen hosting the comment tab: shows the comment count.
 */
public interface LivePlayCallback {
    /**
     * Called by the comment tab with the count to show.
     */
    void showCommentNum(int num);
}
