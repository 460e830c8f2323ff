/*
 * Carries an id and a name from JSON plus a local checked flag, and passes all three between
 * Android components as a Parcel.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupResp implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    //默认非选中
    public boolean isChecked;

    protected GroupResp(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 or 0 that writeToParcel
        // writes.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<GroupResp> CREATOR = new Creator<GroupResp>() {
        @Override
        public GroupResp createFromParcel(Parcel in) {
            return new GroupResp(in);
        }

        @Override
        public GroupResp[] newArray(int size) {
            return new GroupResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
