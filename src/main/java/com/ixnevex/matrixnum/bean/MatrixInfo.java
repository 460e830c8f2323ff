/*
 * Account record that Gson fills from snake_case keys, made Parcelable so it can be handed between
 * Android components. All ten fields cross the Parcel. The constructor must read them in the same
 * order that writeToParcel writes them, because a Parcel stores only values in sequence.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MatrixInfo implements Parcelable {
    // 媒体号ID
    @SerializedName("matrix_id")
    public int matrix_id;
    // 媒体名称
    @SerializedName("matrix_name")
    public String matrix_name;
    // 媒体号logo
    @SerializedName("matrix_logo")
    public String matrix_logo;
    // 认证状态
    @SerializedName("identify")
    public int identify;
    // 认证描述
    @SerializedName("identify_notes")
    public String identify_notes;
    // 浏览数
    @SerializedName("scan_num")
    public int scan_num;
    // 描述
    @SerializedName("matrix_intro")
    public String matrix_intro;
    // 是否关注
    @SerializedName("follow")
    public int is_follow;
    @SerializedName("type_icon")
    public String typeIcon;
    // 关注数量
    @SerializedName("follow_num")
    public int followNum;
    /**
     * Rebuilds the object from a Parcel in write order: int id, name, logo, int identify, notes,
     * int scan_num, intro, int follow flag, typeIcon, int followNum. A mismatch in type or order
     * shifts every later field.
     */
    protected MatrixInfo(Parcel in) {
        matrix_id = in.readInt();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        identify = in.readInt();
        identify_notes = in.readString();
        scan_num = in.readInt();
        matrix_intro = in.readString();
        is_follow = in.readInt();
        typeIcon = in.readString();
        followNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matrix_id);
        dest.writeString(matrix_name);
        dest.writeString(matrix_logo);
        dest.writeInt(identify);
        dest.writeString(identify_notes);
        dest.writeInt(scan_num);
        dest.writeString(matrix_intro);
        dest.writeInt(is_follow);
        dest.writeString(typeIcon);
        dest.writeInt(followNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<MatrixInfo> CREATOR = new Creator<MatrixInfo>() {
        @Override
        public MatrixInfo createFromParcel(Parcel in) {
            return new MatrixInfo(in);
        }

        @Override
        public MatrixInfo[] newArray(int size) {
            return new MatrixInfo[size];
        }
    };
}
