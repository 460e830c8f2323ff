/*
 * Parcelable text payload that carries one content string after the base share fields.
 */
package com.pelnelix.ventures.share.bean;

import android.os.Parcel;

/**
 * Plain text to share.
 */
public class TMTextShare extends TMBaseShare {
    private String content;

    public TMTextShare() {
    }

    protected TMTextShare(Parcel in) {
        super(in);
        // Read after super(in), matching writeToParcel, which writes the base fields before
        // content.
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
    }

    public static final Creator<TMTextShare> CREATOR = new Creator<TMTextShare>() {
        @Override
        public TMTextShare createFromParcel(Parcel in) {
            return new TMTextShare(in);
        }

        @Override
        public TMTextShare[] newArray(int size) {
            return new TMTextShare[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
