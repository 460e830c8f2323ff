/*
 * Gson fills each waterfall cell from the JSON keys named in the SerializedName annotations. When
 * is_adv is 1, the cell is an advert and its adverts come from the data array instead of the video
 * fields. coverHeight is transient, so Gson neither reads nor writes it, and it only lives as long
 * as this object.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A short video in a waterfall list, or an advert cell (is_adv 1).
 */
public class VideoItem {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("video_img")
    private String video_img;
    /**
     * Width and height arrive as text, so any aspect-ratio maths has to parse them and cope with
     * null or non-numeric values.
     */
    @SerializedName("video_width")
    private String video_width;
    @SerializedName("video_height")
    private String video_height;
    @SerializedName("matrix_img")
    private String matrix_img;
    @SerializedName("scan_num")
    private int scan_num;
    @SerializedName("topic_id")
    private int topic_id;
    @SerializedName("topic_name")
    private String topic_name;
    @SerializedName("position")
    private String position;
    /**
     * 1 marks an advert cell. Any other value means a video, including the default 0 when the key
     * is missing.
     */
    @SerializedName("is_adv")
    public int isAdv;
    @SerializedName("data")
    public List<AdvertisResp> advertisResps;
    /** The cover height worked out on first bind, kept so a rebind keeps the cell's size. */
    public transient int coverHeight;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVideo_width() {
        return video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public String getMatrix_img() {
        return matrix_img;
    }

    public int getScan_num() {
        return scan_num;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getPosition() {
        return position;
    }
}
