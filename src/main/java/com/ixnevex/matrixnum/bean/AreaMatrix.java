/*
 * Carries five fields filled by Gson from JSON keys and passes them between Android components as
 * a Parcel. The Parcel constructor and writeToParcel share one fixed order: int, String, String,
 * int, int. A field added to one side must be added to the other at the same position.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @Des 专区内容实体
 */

public class AreaMatrix implements Parcelable {

    /**
     * matrix_id : 1
     * matrix_name : 央视新闻
     * follow_num : 10000
     * is_follow : 0
     */

    @SerializedName("matrix_id")
    public int matrixId;
    @SerializedName("matrix_name")
    public String matrixName;
    @SerializedName("matrix_logo")
    public String matrixLogo;
    @SerializedName("follow_num")
    public int followNum;
    /**
     * This is an int, as in the sample value 0, and no conversion to boolean happens here.
     */
    @SerializedName("is_follow")
    public int isFollow;

    protected AreaMatrix(Parcel in) {
        matrixId = in.readInt();
        matrixName = in.readString();
        matrixLogo = in.readString();
        followNum = in.readInt();
        isFollow = in.readInt();
    }

    public static final Creator<AreaMatrix> CREATOR = new Creator<AreaMatrix>() {
        @Override
        public AreaMatrix createFromParcel(Parcel in) {
            return new AreaMatrix(in);
        }

        @Override
        public AreaMatrix[] newArray(int size) {
            return new AreaMatrix[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the five fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.matrixId);
        dest.writeString(this.matrixName);
        dest.writeString(this.matrixLogo);
        dest.writeInt(this.followNum);
        dest.writeInt(this.isFollow);
    }
}
