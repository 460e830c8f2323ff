/*
 * Holds the plate id read from the audio_plate_id key, kept as a String.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class AudioBottomConfig {

    @SerializedName("audio_plate_id")
    public String plateId;


}
