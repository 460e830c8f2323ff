/*
 * EventBus message AudioPlayer posts on each play or pause status, carrying the current ids.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public class AudioStateEvent {
    public int pid;
    public int nowPlayingAudioPlateId;
    public int nowPlateId;
    public boolean isPlaying;
}
