/*
 * Holds one advert's fields, which Gson fills from JSON keys of the same names. As a Parcelable it
 * can travel in an Intent or Bundle, and VideoItem carries a list of these.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An advert: its image, link, tag and brand.
 */
public class VideoAdResp implements Parcelable {
    private String name;
    private String tag;
    private String brand_name;
    private String resource_url;
    private String external_url;

    public VideoAdResp() {
    }

    /**
     * Reads in exactly the order writeToParcel writes them; moving one line in either place shifts
     * every later value.
     */
    protected VideoAdResp(Parcel in) {
        name = in.readString();
        tag = in.readString();
        brand_name = in.readString();
        resource_url = in.readString();
        external_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(brand_name);
        dest.writeString(resource_url);
        dest.writeString(external_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object, or an array of them,
     * from a parcel.
     */
    public static final Creator<VideoAdResp> CREATOR = new Creator<VideoAdResp>() {
        @Override
        public VideoAdResp createFromParcel(Parcel in) {
            return new VideoAdResp(in);
        }

        @Override
        public VideoAdResp[] newArray(int size) {
            return new VideoAdResp[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getResource_url() {
        return resource_url;
    }

    public String getExternal_url() {
        return external_url;
    }

}
