/*
 * Carries nine fields filled by Gson from JSON and passes them between Android components as a
 * Parcel. The Parcel constructor and writeToParcel walk the fields in declaration order: one int,
 * three strings, three ints, then two strings. Any change must be made the same way on both sides.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerResp implements Parcelable {
    @SerializedName("content_id")
    public int contentId;//轮播图ID
    @SerializedName("title")
    public String title;//轮播图标题
    @SerializedName("img")
    public String img;//轮播图片
    @SerializedName("url")
    public String url;//访问路径
    /**
     * Description 关联媒体类型
     */
    @SerializedName("relation_type")
    public int relationType;
    /**
     * Description 内容类型
     */
    @SerializedName("content_type")
    public int contentType;
    /**
     * Description 关联媒体ID
     */
    @SerializedName("relation_id")
    public int relationId;
    @SerializedName("create_time")
    public String createTime;//创建时间
    @SerializedName("ext_url")
    public String extUrl;//外链地址
    /**
     * Android finds this field by the name CREATOR when it rebuilds parcelled instances.
     */
    public static final Creator<BannerResp> CREATOR = new Creator<BannerResp>() {
        @Override
        public BannerResp createFromParcel(Parcel in) {
            return new BannerResp(in);
        }

        @Override
        public BannerResp[] newArray(int size) {
            return new BannerResp[size];
        }
    };

    protected BannerResp(Parcel in) {
        contentId = in.readInt();
        title = in.readString();
        img = in.readString();
        url = in.readString();
        // The constructor reads relationType, contentType and relationId as ints in that order,
        // mirroring the three writeInt calls.
        relationType = in.readInt();
        contentType = in.readInt();
        relationId = in.readInt();
        createTime = in.readString();
        extUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentId);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(relationType);
        dest.writeInt(contentType);
        dest.writeInt(relationId);
        dest.writeString(createTime);
        dest.writeString(extUrl);
    }
}
