/*
 * Theme sub-page with a name, web page URL and icon that Gson fills from JSON and that can be
 * passed in a Parcel, for example in Intent extras.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A class (sub-page) of a theme: its name, icon and web page.
 */
public class ThemeClas implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("icon")
    public String icon;

    /**
     * Fields must be read in the same order writeToParcel writes them: name, h5url, icon.
     */
    protected ThemeClas(Parcel in) {
        name = in.readString();
        h5url = in.readString();
        icon = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ThemeClas> CREATOR = new Creator<ThemeClas>() {
        @Override
        public ThemeClas createFromParcel(Parcel in) {
            return new ThemeClas(in);
        }

        @Override
        public ThemeClas[] newArray(int size) {
            return new ThemeClas[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here fixes the read order in the Parcel constructor; changing one without
        // the other swaps fields.
        dest.writeString(name);
        dest.writeString(h5url);
        dest.writeString(icon);
    }
}
