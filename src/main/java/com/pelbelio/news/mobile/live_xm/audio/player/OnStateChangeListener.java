package com.pelbelio.news.mobile.live_xm.audio.player;

/**
 * States of the audio player, and its progress while playing.
 */
public interface OnStateChangeListener {
    void onStateNormal();

    void onStatePreparing();

    void onStatePlaying();

    void onStatePause();

    void onStateError();

    void onStateAutoComplete();

    /**
     * percent = current*100/total in whole numbers, or 0 when total is 0; times are in ms.
     */
    void onProgressChange(int percent, long current, long total);
}
