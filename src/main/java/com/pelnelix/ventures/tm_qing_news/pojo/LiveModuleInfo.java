/*
 * Maps a live-broadcast entry from JSON, together with its streams and watermark config, and
 * carries it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * walk the same field sequence, and the nested LiveStream and Watermark values go through their
 * own Parcelable code. isPlaying, source and sourceLogo are not written, so after a round trip
 * they are false, null and null.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveModuleInfo implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("tenant_id")
    public int tenantId;
    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;
    @SerializedName("live_cover")
    public String liveCover;
    @SerializedName("minicode")
    public String minicode;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("favour_count")
    public int favourCount;
    @SerializedName("status")
    public int status;
    @SerializedName("share_url")
    public String share_url;
    @SerializedName("category_name")
    public String categoryName;
    /**
     * Has no SerializedName, so Gson can match it only by the field name isPlaying.
     */
    public boolean isPlaying;

    @SerializedName("source")
    public String source;
    @SerializedName("source_logo")
    public String sourceLogo;

    @SerializedName("liveStream")
    public List<LiveStream> liveStreams;

    @SerializedName("watermark_config")
    public Watermark watermark_config;

    protected LiveModuleInfo(Parcel in) {
        id = in.readInt();
        tenantId = in.readInt();
        type = in.readInt();
        name = in.readString();
        liveCover = in.readString();
        minicode = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        viewCount = in.readInt();
        commentCount = in.readInt();
        favourCount = in.readInt();
        status = in.readInt();
        share_url = in.readString();
        categoryName = in.readString();
        // Watermark's class loader is passed so the nested Parcelable's class can be resolved;
        // this read must stay right after categoryName, as on the write side.
        watermark_config = in.readParcelable(Watermark.class.getClassLoader());
        // createTypedArrayList uses LiveStream.CREATOR to rebuild each entry that writeTypedList
        // wrote; a list written as null comes back as null.
        liveStreams = in.createTypedArrayList(LiveStream.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tenantId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(liveCover);
        dest.writeString(minicode);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(viewCount);
        dest.writeInt(commentCount);
        dest.writeInt(favourCount);
        dest.writeInt(status);
        dest.writeString(share_url);
        dest.writeString(categoryName);
        // writeParcelable stores Watermark's class name before its fields, so the read side can
        // find its CREATOR.
        dest.writeParcelable(watermark_config,flags);
        dest.writeTypedList(liveStreams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveModuleInfo> CREATOR = new Creator<LiveModuleInfo>() {
        @Override
        public LiveModuleInfo createFromParcel(Parcel in) {
            return new LiveModuleInfo(in);
        }

        @Override
        public LiveModuleInfo[] newArray(int size) {
            return new LiveModuleInfo[size];
        }
    };
}
