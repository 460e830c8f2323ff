/*
 * EventBus message AudioPlayer posts with the previous ids when a new item's pid differs.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public class AudioReleasePlateEvent {
    public int oldPlayingAudioPlateId;
    public int oldPlateId;
    public int pid;
}
