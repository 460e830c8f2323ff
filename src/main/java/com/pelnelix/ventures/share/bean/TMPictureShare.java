/*
 * Parcelable picture payload: one content string after the base share fields, written and read in
 * the same order.
 */
package com.pelnelix.ventures.share.bean;

import android.os.Parcel;

/**
 * A picture to share; the content is the local file path (or an image url).
 */
public class TMPictureShare extends TMBaseShare {
    private String content;

    public TMPictureShare() {
    }

    protected TMPictureShare(Parcel in) {
        super(in);
        // Must stay in step with writeToParcel, where the base part is written first and content
        // last.
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
    }

    public static final Creator<TMPictureShare> CREATOR = new Creator<TMPictureShare>() {
        @Override
        public TMPictureShare createFromParcel(Parcel in) {
            return new TMPictureShare(in);
        }

        @Override
        public TMPictureShare[] newArray(int size) {
            return new TMPictureShare[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
