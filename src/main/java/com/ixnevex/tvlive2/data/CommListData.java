/*
 * Comment entry that Gson fills from JSON and that Parcelable lets Android pass between
 * components.
 */
package com.ixnevex.tvlive2.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommListData implements Parcelable {
    @SerializedName("common_id")
    public int common_id;
    @SerializedName("member_id")
    public int member_id;
    @SerializedName("member_name")
    public String member_name;
    @SerializedName("herd_pic")
    public String herd_pic;
    @SerializedName("content")
    public String content;
    @SerializedName("create_time")
    public String create_time;

    /**
     * Reads fields in exactly writeToParcel's order, two ints then four strings; a change on one
     * side must be mirrored on the other or later fields shift.
     */
    protected CommListData(Parcel in) {
        common_id = in.readInt();
        member_id = in.readInt();
        member_name = in.readString();
        herd_pic = in.readString();
        content = in.readString();
        create_time = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<CommListData> CREATOR = new Creator<CommListData>() {
        @Override
        public CommListData createFromParcel(Parcel in) {
            return new CommListData(in);
        }

        @Override
        public CommListData[] newArray(int size) {
            return new CommListData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the object writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(common_id);
        dest.writeInt(member_id);
        dest.writeString(member_name);
        dest.writeString(herd_pic);
        dest.writeString(content);
        dest.writeString(create_time);
    }
}
