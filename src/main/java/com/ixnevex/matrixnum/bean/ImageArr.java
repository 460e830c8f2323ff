/*
 * Holds three strings mapped by Gson and parcels them in the same order both ways: path, intro,
 * then title.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//轮播图组图
public class ImageArr implements Parcelable{
    @SerializedName("img_path")
    public String imgPath;
    @SerializedName("img_intro")
    public String imgIntro;
    @SerializedName("img_title")
    public String imgTitle;

    /**
     * The empty constructor lets code build instances directly, apart from the Parcel route.
     */
    public ImageArr() {
    }

    protected ImageArr(Parcel in) {
        imgPath = in.readString();
        imgIntro = in.readString();
        imgTitle = in.readString();
    }

    /**
     * InformationResp.Information uses this CREATOR to rebuild its image list from a parcel.
     */
    public static final Creator<ImageArr> CREATOR = new Creator<ImageArr>() {
        @Override
        public ImageArr createFromParcel(Parcel in) {
            return new ImageArr(in);
        }

        @Override
        public ImageArr[] newArray(int size) {
            return new ImageArr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        dest.writeString(imgIntro);
        dest.writeString(imgTitle);
    }
}
