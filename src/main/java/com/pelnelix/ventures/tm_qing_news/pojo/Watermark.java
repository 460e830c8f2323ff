/*
 * Watermark data parsed by Gson and passed as a Parcelable. The three string fields go into the
 * parcel in the order name, image, then watermark_local.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/* -水印信息- */
public class Watermark implements Parcelable {

    /**
     * "watermark_name" : 水印名称,
     * "watermark_img": "ic_sliding.png" ,
     * "watermark_local" : "0"
     */
    @SerializedName("watermark_name")
    public String watermark_name;
    @SerializedName("watermark_img")
    public String watermark_img;
    /**
     * A string in the sample ("0"), so it is compared as text rather than as a number.
     */
    @SerializedName("watermark_local")
    public String watermark_local;


    /**
     * Reads the three strings in writeToParcel's order. All three share one type, so a mismatched
     * order would not fail but would swap the values.
     */
    protected Watermark(Parcel in) {
        watermark_name = in.readString();
        watermark_img = in.readString();
        watermark_local = in.readString();
    }

    public static final Creator<Watermark> CREATOR = new Creator<Watermark>() {
        @Override
        public Watermark createFromParcel(Parcel in) {
            return new Watermark(in);
        }

        @Override
        public Watermark[] newArray(int size) {
            return new Watermark[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(watermark_name);
        parcel.writeString(watermark_img);
        parcel.writeString(watermark_local);
    }
}
