package com.pelbelio.news.mobile.live_xm.audio;

/**
 * Posted when an audio's comment count changed.
 */
public class AudioEventData {
    /**
     * AudioCommentActivity posts the number of comments it loaded, at most 99.
     */
    private final int commentCount;

    public AudioEventData(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
