/*
 * Maps one stream of a live broadcast, with its nested Stream record, from JSON and carries both
 * across Android components as Parcelables. Each class's Parcel constructor reads its fields in
 * the order its writeToParcel wrote them. The outer object writes the Stream through
 * writeParcelable, so the inner class rebuilds itself through its own CREATOR. Every field
 * declared in both classes is included in the Parcel.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveStream implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("live_id")
    public int live_id;
    @SerializedName("stream_id")
    public int stream_id;
    @SerializedName("name")
    public String name;
    @SerializedName("playback_url")
    public String playback_url;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("update_time")
    public String update_time;
    @SerializedName("stream")
    public Stream stream;

    /**
     * Reads the seven int and string fields first and the Stream last, mirroring writeToParcel; a
     * null stream written there comes back as null.
     */
    protected LiveStream(Parcel in) {
        id = in.readInt();
        live_id = in.readInt();
        stream_id = in.readInt();
        name = in.readString();
        playback_url = in.readString();
        create_time = in.readString();
        update_time = in.readString();
        // Stream's class loader lets readParcelable resolve the nested class from the class name
        // stored with it.
        stream = in.readParcelable(Stream.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(live_id);
        dest.writeInt(stream_id);
        dest.writeString(name);
        dest.writeString(playback_url);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeParcelable(stream,flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors among the fields, the nested Stream
        // included.
        return 0;
    }

    /**
     * Android locates this static CREATOR by name when unparceling LiveStream, and LiveModuleInfo
     * passes it to createTypedArrayList.
     */
    public static final Creator<LiveStream> CREATOR = new Creator<LiveStream>() {
        @Override
        public LiveStream createFromParcel(Parcel in) {
            return new LiveStream(in);
        }

        @Override
        public LiveStream[] newArray(int size) {
            return new LiveStream[size];
        }
    };

    /**
     * A nested Parcelable holding one stream's ids, user, key, address strings, status values and
     * timestamps, mapped from the JSON object under the stream key.
     */
    public static class Stream  implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("tenant_id")
        public int tenant_id;
        @SerializedName("matrixid")
        public int matrixid;
        @SerializedName("user_id")
        public int user_id;
        @SerializedName("user_name")
        public String user_name;
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
        @SerializedName("stream_key")
        public String stream_key;
        @SerializedName("stream_type")
        public int stream_type;
        @SerializedName("sever")
        public String sever;
        @SerializedName("push_url")
        public String push_url;
        @SerializedName("pull_hls")
        public String pull_hls;
        @SerializedName("pull_rtmp")
        public String pull_rtmp;
        @SerializedName("pull_hdl")
        public String pull_hdl;
        @SerializedName("other_urls")
        public String other_urls;
        @SerializedName("status")
        public int status;
        @SerializedName("tally_state")
        public int tally_state;
        @SerializedName("resolution")
        public String resolution;
        @SerializedName("aspect")
        public String aspect;
        @SerializedName("create_time")
        public String create_time;
        @SerializedName("update_time")
        public String update_time;
        @SerializedName("delete_time")
        public String delete_time;

        /**
         * Reads the 22 fields in the exact order writeToParcel writes them, with ints and strings
         * interleaved; reordering, adding or removing a field on one side only misaligns
         * everything after it.
         */
        protected Stream(Parcel in) {
            id = in.readInt();
            tenant_id = in.readInt();
            matrixid = in.readInt();
            user_id = in.readInt();
            user_name = in.readString();
            type = in.readInt();
            title = in.readString();
            stream_key = in.readString();
            stream_type = in.readInt();
            sever = in.readString();
            push_url = in.readString();
            pull_hls = in.readString();
            pull_rtmp = in.readString();
            pull_hdl = in.readString();
            other_urls = in.readString();
            status = in.readInt();
            tally_state = in.readInt();
            resolution = in.readString();
            aspect = in.readString();
            create_time = in.readString();
            update_time = in.readString();
            delete_time = in.readString();
        }

        /**
         * Any of the strings may be null; Parcel records a null string and hands null back to the
         * reader, so no field needs a default here.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(tenant_id);
            dest.writeInt(matrixid);
            dest.writeInt(user_id);
            dest.writeString(user_name);
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(stream_key);
            dest.writeInt(stream_type);
            dest.writeString(sever);
            dest.writeString(push_url);
            dest.writeString(pull_hls);
            dest.writeString(pull_rtmp);
            dest.writeString(pull_hdl);
            dest.writeString(other_urls);
            dest.writeInt(status);
            dest.writeInt(tally_state);
            dest.writeString(resolution);
            dest.writeString(aspect);
            dest.writeString(create_time);
            dest.writeString(update_time);
            dest.writeString(delete_time);
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in LiveStream calls this after the class loader resolves Stream, building
         * each instance from the stored fields.
         */
        public static final Creator<Stream> CREATOR = new Creator<Stream>() {
            @Override
            public Stream createFromParcel(Parcel in) {
                return new Stream(in);
            }

            @Override
            public Stream[] newArray(int size) {
                return new Stream[size];
            }
        };
    }
}
