/*
 * Gson maps list items from snake_case JSON keys into public fields, and the class is Parcelable
 * so an item can be passed between Android components. The Parcel constructor and writeToParcel
 * must handle all fourteen fields in exactly the same order, because a Parcel is a flat stream of
 * values with no field names. Android calls CREATOR to rebuild items from a Parcel.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ManusItems implements Parcelable {
    @SerializedName("content_id")
    public int content_id;
    @SerializedName("type")
    public int type;
    @SerializedName("status")
    public int status;
    @SerializedName("state")
    public int state;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("title")
    public String title;
    @SerializedName("img")
    public String img;
    @SerializedName("url")
    public String url;
    @SerializedName("img_num")
    public int img_num;
    @SerializedName("answer")
    public String answer;
    /**
     * The JSON key "note" is stored in reason, so code reading this item must use reason to get
     * it.
     */
    @SerializedName("note")
    public String reason;

    // 目的地
    @SerializedName("destination")
    public String destination;
    @SerializedName("destination_note")
    public String destinationNote;
    @SerializedName("ext_url")
    public String extUrl;

    /**
     * Reads values in the order writeToParcel writes them: four ints, four strings, img_num, then
     * five strings. Adding a field to one method but not the other shifts every later value.
     */
    protected ManusItems(Parcel in) {
        content_id = in.readInt();
        type = in.readInt();
        status = in.readInt();
        state = in.readInt();
        create_time = in.readString();
        title = in.readString();
        img = in.readString();
        url = in.readString();
        img_num = in.readInt();
        answer = in.readString();
        reason = in.readString();
        destination = in.readString();
        destinationNote = in.readString();
        extUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(content_id);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(state);
        dest.writeString(create_time);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(img_num);
        dest.writeString(answer);
        dest.writeString(reason);
        dest.writeString(destination);
        dest.writeString(destinationNote);
        dest.writeString(extUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ManusItems> CREATOR = new Creator<ManusItems>() {
        @Override
        public ManusItems createFromParcel(Parcel in) {
            return new ManusItems(in);
        }

        @Override
        public ManusItems[] newArray(int size) {
            return new ManusItems[size];
        }
    };
}
