/*
 * Describes one product, with id, name, image, external link and two prices, read from JSON by
 * Gson and passed between Android components as a Parcelable. writeToParcel writes a long and five
 * strings, and the protected constructor, reached through CREATOR, must read them back in that
 * same order and with the same types.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GoodInfo implements Parcelable {


    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("img")
    public String img;

    @SerializedName("external_url")
    public String externalUrl;

    @SerializedName("price")
    public String price;

    @SerializedName("origin_price")
    public String originPrice;


    protected GoodInfo(Parcel in) {
        // Reading this with readInt instead of readLong would take only four of the eight bytes
        // and shift every later string out of place.
        id = in.readLong();
        name = in.readString();
        img = in.readString();
        externalUrl = in.readString();
        price = in.readString();
        originPrice = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(externalUrl);
        dest.writeString(price);
        dest.writeString(originPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GoodInfo> CREATOR = new Parcelable.Creator<GoodInfo>() {
        @Override
        public GoodInfo createFromParcel(Parcel in) {
            return new GoodInfo(in);
        }

        @Override
        public GoodInfo[] newArray(int size) {
            return new GoodInfo[size];
        }
    };
}
