/*
 * EventBus message AudioPlayer posts when playback moves to another information item or plate.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public class AudioChangeEvent {
    public int pid;
    public int lastAudioPlateId;
    public int nowPlayingAudioPlateId;
    public int nowPlateId;
    public int lastPlateId;
}
