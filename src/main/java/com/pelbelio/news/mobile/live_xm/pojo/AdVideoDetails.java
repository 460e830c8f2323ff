/*
 * Carries one block of ad video settings that Gson fills from JSON keys, and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens the five fields, and the protected
 * Parcel constructor, reached through CREATOR, rebuilds them in the same order.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdVideoDetails implements Parcelable {
    @SerializedName("name")
    public String name;

    //广告样式
    @SerializedName("style")
    public String style;

    @SerializedName("define_num")
    public String defineNum;


    @SerializedName("data")
    public List<VideoAdResp> adRespList;

    @SerializedName("adv_type")
    public String advType;


    protected AdVideoDetails(Parcel in) {
        name = in.readString();
        style = in.readString();
        defineNum = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list, so
        // code that reads adRespList must still check for null.
        adRespList = in.createTypedArrayList(VideoAdResp.CREATOR);
        advType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(style);
        dest.writeString(defineNum);
        dest.writeTypedList(adRespList);
        dest.writeString(advType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdVideoDetails> CREATOR = new Parcelable.Creator<AdVideoDetails>() {
        @Override
        public AdVideoDetails createFromParcel(Parcel in) {
            return new AdVideoDetails(in);
        }

        @Override
        public AdVideoDetails[] newArray(int size) {
            return new AdVideoDetails[size];
        }
    };
}
