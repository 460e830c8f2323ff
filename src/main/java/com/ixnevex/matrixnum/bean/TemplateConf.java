/*
 * Carries a limit count and a style string, mapped from JSON and made Parcelable so it can be
 * passed between components.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TemplateConf implements Parcelable {

    /**
     * 限制个数
     */
    @SerializedName("limit")
    public int    limit;
    /**
     * 样式
     */
    @SerializedName("style")
    public String style;

    /**
     * Reads limit and then style, the same order writeToParcel writes them; swapping either side
     * would read the int slot as a string.
     */
    protected TemplateConf(Parcel in) {
        limit = in.readInt();
        style = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.limit);
        dest.writeString(this.style);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<TemplateConf> CREATOR = new Creator<TemplateConf>() {
        @Override
        public TemplateConf createFromParcel(Parcel source) {
            return new TemplateConf(source);
        }

        @Override
        public TemplateConf[] newArray(int size) {
            return new TemplateConf[size];
        }
    };
}
