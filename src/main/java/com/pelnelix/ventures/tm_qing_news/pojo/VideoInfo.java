/*
 * Video entry that Gson fills from the keys in the header comment and that moves between Android
 * components as a Parcelable. The parcel order is videoId, plateId, videoSrc, videoImg, then type,
 * which differs from the order the fields are declared.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * "video_src" :         视频地址
 * "type" :1,            视频类型，0：广告，1：裸眼3D视频
 * "video_id" : 1,       视频id
 * "plate_id" : 1,       所属栏目id
 * "video_img" :         视频封面图
 */
public class VideoInfo implements Parcelable {

    @SerializedName("video_src")
    public String videoSrc;
    @SerializedName("type")
    public int type;
    @SerializedName("video_id")
    public int videoId;
    @SerializedName("plate_id")
    public int plateId;
    @SerializedName("video_img")
    public String videoImg;

    /**
     * Must read in exactly the order writeToParcel writes: two ints, two strings, then type as an
     * int. Reading type earlier would take a string slot as an int and shift every later value.
     */
    protected VideoInfo(Parcel in) {
        videoId = in.readInt();
        plateId = in.readInt();
        videoSrc = in.readString();
        videoImg = in.readString();
        type = in.readInt();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any new field must be written at the same position here as it is read in the
        // constructor.
        parcel.writeInt(videoId);
        parcel.writeInt(plateId);
        parcel.writeString(videoSrc);
        parcel.writeString(videoImg);
        parcel.writeInt(type);
    }
}
