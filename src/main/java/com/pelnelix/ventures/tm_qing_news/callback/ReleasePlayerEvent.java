/*
 * EventBus message AudioPlayer posts when the player is released, carrying the ids it just
 * cleared.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public class ReleasePlayerEvent {
    public int pid;
    public int nowPlayingAudioPlateId;
    public int nowPlateId;
}
