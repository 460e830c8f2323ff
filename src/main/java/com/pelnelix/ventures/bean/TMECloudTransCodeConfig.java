/*
 * Holds transcoding settings read from JSON: input and output menu strings plus three int
 * switches, for audio, console video and client video transcoding.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

public class TMECloudTransCodeConfig {

    @SerializedName("input_menu")
    private String inputMenu;

    @SerializedName("output_menu")
    private String outputMenu;

    /**
     * Stored as a primitive int, so a missing key reads 0.
     */
    @SerializedName("audio_transcode_open")
    private int audioTranscodeOpen;

    @SerializedName("video_console_transcode_open")
    private int videoConsoleTranscodeOpen;

    @SerializedName("video_client_transcode_open")
    private int videoClientTranscodeOpen;


    public String getInputMenu() {
        return inputMenu;
    }

    public void setInputMenu(String inputMenu) {
        this.inputMenu = inputMenu;
    }

    public String getOutputMenu() {
        return outputMenu;
    }

    public void setOutputMenu(String outputMenu) {
        this.outputMenu = outputMenu;
    }

    /**
     * The getter boxes the int, so it never returns null even though its type is Integer.
     */
    public Integer getAudioTranscodeOpen() {
        return audioTranscodeOpen;
    }

    /**
     * The setter unboxes its Integer argument, so passing null throws a NullPointerException.
     */
    public void setAudioTranscodeOpen(Integer audioTranscodeOpen) {
        this.audioTranscodeOpen = audioTranscodeOpen;
    }

    public Integer getVideoConsoleTranscodeOpen() {
        return videoConsoleTranscodeOpen;
    }

    public void setVideoConsoleTranscodeOpen(Integer videoConsoleTranscodeOpen) {
        this.videoConsoleTranscodeOpen = videoConsoleTranscodeOpen;
    }

    public Integer getVideoClientTranscodeOpen() {
        return videoClientTranscodeOpen;
    }

    public void setVideoClientTranscodeOpen(Integer videoClientTranscodeOpen) {
        this.videoClientTranscodeOpen = videoClientTranscodeOpen;
    }

}
