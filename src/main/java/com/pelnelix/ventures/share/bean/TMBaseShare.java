/*
 * Carries the poster title flag, the slogan-picture flag and a time string between Android
 * components as a Parcelable. The Parcel constructor must read the fields in the same order
 * writeToParcel writes them: two ints, then a string. Both flag getters treat 0 as unset and turn
 * it into 1.
 */
package com.pelnelix.ventures.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TMBaseShare implements Parcelable {

    //海报标题
    private int showPosterTitle;
    //是否展示口号图片
    private int showPosterSloganPic;
    private String time;

    /**
     * Read order must match writeToParcel exactly; swapping the two readInt calls would swap the
     * flags without any error.
     */
    protected TMBaseShare(Parcel in) {
        showPosterTitle = in.readInt();
        showPosterSloganPic = in.readInt();
        time = in.readString();
    }

    public TMBaseShare() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showPosterTitle);
        dest.writeInt(showPosterSloganPic);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TMBaseShare> CREATOR = new Creator<TMBaseShare>() {
        @Override
        public TMBaseShare createFromParcel(Parcel in) {
            return new TMBaseShare(in);
        }

        @Override
        public TMBaseShare[] newArray(int size) {
            return new TMBaseShare[size];
        }
    };

    public int getShowPosterTitle() {
        // 0 counts as unset: a default-constructed instance returns 1 and stores it, and
        // setShowPosterTitle(0) also reads back as 1, so 0 can never be returned.
        if (showPosterTitle == 0) {
            showPosterTitle = 1;
        }
        return showPosterTitle;
    }

    public void setShowPosterTitle(int showPosterTitle) {
        this.showPosterTitle = showPosterTitle;
    }

    public int getShowPosterSloganPic() {
        // Same rule as the title flag: 0 becomes 1 on first read, and the 1 is kept.
        if (showPosterSloganPic == 0) {
            showPosterSloganPic = 1;
        }
        return showPosterSloganPic;
    }

    public void setShowPosterSloganPic(int showPosterSloganPic) {
        this.showPosterSloganPic = showPosterSloganPic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
