/*
 * Search item with a type and a name. Gson fills it from JSON, and it moves between Android
 * components as a Parcelable that stores type and then name.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchItems implements Parcelable {

    /**
     * type : category
     * name : xxxxx
     */

    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;

    /**
     * Reads type and then name, the same order writeToParcel writes them. Both are strings, so
     * changing only one order would swap the values without any error.
     */
    protected SearchItems(Parcel in) {
        type = in.readString();
        name = in.readString();
    }

    public static final Creator<SearchItems> CREATOR = new Creator<SearchItems>() {
        @Override
        public SearchItems createFromParcel(Parcel in) {
            return new SearchItems(in);
        }

        @Override
        public SearchItems[] newArray(int size) {
            return new SearchItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(name);
    }
}
