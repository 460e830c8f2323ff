/*
 * Holds one media album (bucket id, cover image URI, display name, item count) plus a selection
 * flag used by the UI. Instances are built from a cursor row, passed between components as a
 * Parcelable, and converted into the Matisse library's Album. The album whose id equals
 * ALBUM_ID_ALL stands for all media and gets a localized name in place of its stored one.
 */
package com.pelnelix.ventures.matisse.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;

public class TMAlbum implements Parcelable {
    public static final String ALBUM_NAME_ALL = "All";
    /**
     * This is the string "-1". isAll compares mId against it, and that is what makes
     * getDisplayName return the localized resource.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);

    public static final Parcelable.Creator<TMAlbum> CREATOR = new Parcelable.Creator<TMAlbum>() {
        public TMAlbum createFromParcel(Parcel source) {
            return new TMAlbum(source);
        }

        public TMAlbum[] newArray(int size) {
            return new TMAlbum[size];
        }
    };

    private final String mId;
    private final Uri mCoverUri;
    private final String mDisplayName;
    /**
     * Not final because addCaptureCount increments it in place. isEmpty is true only while it is
     * exactly zero.
     */
    private long mCount;

    private boolean mIsSelected;

    public TMAlbum(String id, Uri coverPath, String displayName, long count) {
        mId = id;
        mCoverUri = coverPath;
        mDisplayName = displayName;
        mCount = count;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, cover, name, count, then
     * the selection flag. Any change to one side must be mirrored on the other.
     */
    public TMAlbum(Parcel source) {
        mId = source.readString();
        mCoverUri = source.readParcelable(Uri.class.getClassLoader());
        mDisplayName = source.readString();
        mCount = source.readLong();
        mIsSelected = source.readBoolean();
    }

    /**
     * Expects the cursor to be positioned on a row with uri, bucket_id, bucket_display_name and
     * count columns. A null uri column is parsed from an empty string rather than left null.
     */
    public static TMAlbum valueOf(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndex("uri"));
        return new TMAlbum(cursor.getString(cursor.getColumnIndex("bucket_id")), Uri.parse(path == null ? "" : path),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex("count")));
    }

    /**
     * Uses getDisplayName(context), so the all-media album carries its localized name. The
     * selection flag is not passed to the Album.
     */
    public static Album toAlbum(Context context, TMAlbum tmAlbum) {
        return new Album(tmAlbum.getId(),tmAlbum.getCoverUri(),tmAlbum.getDisplayName(context),tmAlbum.getCount());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeParcelable(mCoverUri, 0);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
        // The selection flag is written after the count, and the Parcel constructor reads it back
        // in the same order.
        dest.writeBoolean(this.mIsSelected);
    }

    public String getId() {
        return mId;
    }

    public Uri getCoverUri() {
        return mCoverUri;
    }

    public long getCount() {
        return mCount;
    }

    public void addCaptureCount() {
        mCount++;
    }

    public String getDisplayName(Context context) {
        if (isAll()) {
            return context.getString(R.string.album_name_all);
        }
        return mDisplayName;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

}
