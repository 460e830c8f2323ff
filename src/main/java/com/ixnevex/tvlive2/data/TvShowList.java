/*
 * Entry parsed by Gson and made Parcelable, carrying its own list of InformationResp items.
 * writeToParcel and the Parcel constructor move 17 scalar fields in one fixed order and then the
 * nested list. That list is marshalled element by element through InformationResp's own Parcelable
 * code.
 */
package com.ixnevex.tvlive2.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvShowList implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public String type;
    @SerializedName("type_id")
    public int type_id;
    @SerializedName("album_id")
    public int album_id;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("theme_id")
    public int theme_id;
    @SerializedName("theme_name")
    public String theme_name;
    @SerializedName("site_code")
    public String site_code;
    @SerializedName("description")
    public String description;
    @SerializedName("theme_type")
    public int theme_type;
    @SerializedName("theme_img")
    public String theme_img;
    /**
     * information_count is read from JSON independently of informationResps, so nothing here makes
     * it equal that list's size.
     */
    @SerializedName("information_count")
    public int information_count;
    @SerializedName("is_reprint")
    public int is_reprint;
    @SerializedName("creator")
    public String creator;
    @SerializedName("create_user")
    public String create_user;
    /**
     * Unlike in InformationResp, create_user_id is a String here, so both sides use readString and
     * writeString for it.
     */
    @SerializedName("create_user_id")
    public String create_user_id;
    @SerializedName("update_time")
    public String update_time;
    @SerializedName("information_list")
    public List<InformationResp> informationResps;

    protected TvShowList(Parcel in) {
        id = in.readInt();
        type = in.readString();
        type_id = in.readInt();
        album_id = in.readInt();
        create_time = in.readString();
        theme_id = in.readInt();
        theme_name = in.readString();
        site_code = in.readString();
        description = in.readString();
        theme_type = in.readInt();
        theme_img = in.readString();
        information_count = in.readInt();
        is_reprint = in.readInt();
        creator = in.readString();
        create_user = in.readString();
        create_user_id = in.readString();
        update_time = in.readString();
        // Must stay the final read to mirror writeTypedList below. createTypedArrayList builds
        // each element through InformationResp.CREATOR, and a list written as null comes back null
        // rather than empty.
        informationResps = in.createTypedArrayList(InformationResp.CREATOR);
    }

    /**
     * Lets Android rebuild a TvShowList, nested list included, from a Parcel.
     */
    public static final Creator<TvShowList> CREATOR = new Creator<TvShowList>() {
        @Override
        public TvShowList createFromParcel(Parcel in) {
            return new TvShowList(in);
        }

        @Override
        public TvShowList[] newArray(int size) {
            return new TvShowList[size];
        }
    };

    @Override
    public int describeContents() {
        // Neither this object nor its nested items write file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeInt(type_id);
        dest.writeInt(album_id);
        dest.writeString(create_time);
        dest.writeInt(theme_id);
        dest.writeString(theme_name);
        dest.writeString(site_code);
        dest.writeString(description);
        dest.writeInt(theme_type);
        dest.writeString(theme_img);
        dest.writeInt(information_count);
        dest.writeInt(is_reprint);
        dest.writeString(creator);
        dest.writeString(create_user);
        dest.writeString(create_user_id);
        dest.writeString(update_time);
        // writeTypedList writes the list size, or -1 for null, then each element's writeToParcel;
        // the constructor's createTypedArrayList reads that same layout back.
        dest.writeTypedList(informationResps);
    }
}
