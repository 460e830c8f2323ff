/*
 * Maps one news item's detail JSON onto public fields through Gson names and lets the object cross
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order, since a Parcel carries no field names. imgArray and aboutList
 * are not written, so a copy rebuilt through CREATOR has them null. getTime picks the time to show
 * from two of the string fields.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InformationDetails implements Parcelable {

    @SerializedName("information_id")
    public int informationId;
    @SerializedName("information_title")
    public String informationTitle;
    @SerializedName("reporter")
    public String reporter;
    @SerializedName("editor")
    public String editor;
    @SerializedName("class_name")
    public String className;
    @SerializedName("star_count")
    public int starCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("scan_num")
    public int scanNum;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("state_time")
    public String stateTime;
    @SerializedName("time")
    public String time;
    /**
     * Filled from the JSON key longitude, not from a key named location.
     */
    @SerializedName("longitude")
    public String location;

    @SerializedName("star_id")
    public int starId;
    @SerializedName("matrix_id")
    public int matrixId;
    @SerializedName("is_reprint")
    public int isReprint;
    @SerializedName("is_original")
    public int isOriginal;
    @SerializedName("original_intro")
    public String originalIntro;
    @SerializedName("original_url")
    public String originalUrl;
    @SerializedName("thumbs_up_num")
    public int thumbsUpNum;

    @SerializedName("like_id")
    public int likeId;
    @SerializedName("default_forward_num")
    public int defaultForwardNum;
    @SerializedName("default_scan_num")
    public int defaultScanNum;
    @SerializedName("default_thumbs_up_num")
    public int defaultThumbsupNum;

    @SerializedName("intro")
    public String intro;
    @SerializedName("matrix_name")
    public String matrixName;
    @SerializedName("matrix_logo")
    public String matrixLogo;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("img_arr")
    public List<PhotoItem> imgArray;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("about_list")
    public ArrayList<Information> aboutList;

    /**
     * Returns stateTime unless TextUtils.isEmpty finds it null or empty, and then falls back to
     * createTime; for example, stateTime null with createTime set gives createTime. The separate
     * time field is never consulted here.
     */
    public String getTime() {
        return TextUtils.isEmpty(stateTime) ? createTime : stateTime;
    }

    /**
     * Rebuilds the object by reading values back in exactly the order writeToParcel wrote them; a
     * read out of step shifts every later value into the wrong field or reads an int where a
     * string was written.
     */
    protected InformationDetails(Parcel in) {
        this.informationId = in.readInt();
        this.informationTitle = in.readString();
        this.reporter = in.readString();
        this.editor = in.readString();
        this.className = in.readString();
        this.starCount = in.readInt();
        this.commentCount = in.readInt();
        this.scanNum = in.readInt();
        this.createTime = in.readString();
        this.stateTime = in.readString();
        this.time = in.readString();
        this.location = in.readString();

        this.starId = in.readInt();
        this.isReprint = in.readInt();
        this.isOriginal = in.readInt();
        this.originalIntro = in.readString();
        this.originalUrl = in.readString();
        this.thumbsUpNum = in.readInt();

        this.likeId = in.readInt();
        this.defaultForwardNum = in.readInt();
        this.defaultScanNum = in.readInt();
        this.defaultThumbsupNum = in.readInt();

        // matrixId is read here, after matrixLogo, not beside the other ids, to match its write
        // position; moving it on one side only breaks the round trip.
        this.matrixName = in.readString();
        this.matrixLogo = in.readString();
        this.matrixId = in.readInt();
        this.intro = in.readString();
        this.h5url = in.readString();
        this.thumbnail = in.readString();
    }

    /**
     * Writes the int and string fields in a fixed sequence that the Parcel constructor mirrors; a
     * null string is recorded as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.informationId);
        dest.writeString(this.informationTitle);
        dest.writeString(this.reporter);
        dest.writeString(this.editor);
        dest.writeString(this.className);
        dest.writeInt(this.starCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.scanNum);
        dest.writeString(this.createTime);
        dest.writeString(this.stateTime);
        dest.writeString(this.time);
        dest.writeString(this.location);

        dest.writeInt(this.starId);
        dest.writeInt(this.isReprint);
        dest.writeInt(this.isOriginal);
        dest.writeString(this.originalIntro);
        dest.writeString(this.originalUrl);
        dest.writeInt(this.thumbsUpNum);

        dest.writeInt(this.likeId);
        dest.writeInt(this.defaultForwardNum);
        dest.writeInt(this.defaultScanNum);
        dest.writeInt(this.defaultThumbsupNum);

        dest.writeString(this.matrixName);
        dest.writeString(this.matrixLogo);
        dest.writeInt(this.matrixId);
        dest.writeString(this.intro);
        dest.writeString(this.h5url);
        dest.writeString(this.thumbnail);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to unparcel the class; newArray supplies typed
     * arrays when a Parcel reads an array of these.
     */
    public static final Creator<InformationDetails> CREATOR = new Creator<InformationDetails>() {
        @Override
        public InformationDetails createFromParcel(Parcel source) {
            return new InformationDetails(source);
        }

        @Override
        public InformationDetails[] newArray(int size) {
            return new InformationDetails[size];
        }
    };
}
