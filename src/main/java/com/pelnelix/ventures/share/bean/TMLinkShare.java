/*
 * Parcelable link payload that adds five strings to the base share fields, so it can travel to the
 * share activity inside an Intent. The Parcel constructor and writeToParcel must keep the same
 * field order. The picture for the link is chosen from thumb and logo when it is read.
 */
package com.pelnelix.ventures.share.bean;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * A link to share: title, description, thumbnail, page url and the logo used when no thumbnail is set.
 */
public class TMLinkShare extends TMBaseShare {
    private String title;
    private String description;
    private String thumb;
    private String url;
    private String logo;

    public TMLinkShare() {
    }

    protected TMLinkShare(Parcel in) {
        super(in);
        // Reads the fields in exactly the order writeToParcel writes them, after the base fields;
        // reordering either side would put each string into the wrong field.
        title = in.readString();
        description = in.readString();
        thumb = in.readString();
        url = in.readString();
        logo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumb);
        dest.writeString(url);
        dest.writeString(logo);
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel, for example when an Intent extra
     * is read back.
     */
    public static final Creator<TMLinkShare> CREATOR = new Creator<TMLinkShare>() {
        @Override
        public TMLinkShare createFromParcel(Parcel in) {
            return new TMLinkShare(in);
        }

        @Override
        public TMLinkShare[] newArray(int size) {
            return new TMLinkShare[size];
        }
    };

    /**
     * The picture shown with the link: the thumbnail, else the logo.
     */
    public String getSharePicture(Context context) {
        // TextUtils.isEmpty counts both null and "" as empty, so thumb "" with logo "a.png" gives
        // "a.png". The result is null when both are empty.
        return TextUtils.isEmpty(thumb) ? logo : thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
