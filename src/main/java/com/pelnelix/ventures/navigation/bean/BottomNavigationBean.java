/*
 * One entry of the navigation array, filled by Gson from the base config and passed between
 * screens as a Parcelable. The JSON key "native" maps to nativeX because native is a Java keyword.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them, with the
 * two booleans stored as bytes. A new field must therefore be added at the same position in both.
 */
package com.pelnelix.ventures.navigation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 底部导航项（基础配置 navigation 列表中的一项）
 */
public class BottomNavigationBean implements Parcelable {

    private String title;
    private String key;
    private String androidSrc;
    private String androidParam;
    private String wwwFolderAndroid;
    @SerializedName("native")
    private boolean nativeX;
    private boolean needTitleBar;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getAndroidSrc() {
        return androidSrc;
    }

    public String getAndroidParam() {
        return androidParam;
    }

    public String getWwwFolderAndroid() {
        // Null becomes an empty string, so callers can use the folder without a null check.
        return wwwFolderAndroid == null ? "" : wwwFolderAndroid;
    }

    public boolean isNativeX() {
        return nativeX;
    }

    public boolean isNeedTitleBar() {
        return needTitleBar;
    }

    protected BottomNavigationBean(Parcel in) {
        title = in.readString();
        key = in.readString();
        androidSrc = in.readString();
        androidParam = in.readString();
        wwwFolderAndroid = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        nativeX = in.readByte() != 0;
        needTitleBar = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(key);
        dest.writeString(androidSrc);
        dest.writeString(androidParam);
        dest.writeString(wwwFolderAndroid);
        dest.writeByte((byte) (nativeX ? 1 : 0));
        dest.writeByte((byte) (needTitleBar ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; the framework uses it to rebuild beans, for example when
     * getParcelable reads one from fragment arguments.
     */
    public static final Creator<BottomNavigationBean> CREATOR = new Creator<BottomNavigationBean>() {
        @Override
        public BottomNavigationBean createFromParcel(Parcel in) {
            return new BottomNavigationBean(in);
        }

        @Override
        public BottomNavigationBean[] newArray(int size) {
            return new BottomNavigationBean[size];
        }
    };
}
