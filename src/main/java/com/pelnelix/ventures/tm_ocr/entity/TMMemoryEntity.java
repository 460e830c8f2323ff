/*
 * Holds one OCR record and carries it between screens as a Parcelable. The Parcel constructor must
 * read the fields in exactly the order writeToParcel writes them.
 */
package com.pelnelix.ventures.tm_ocr.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One OCR record: the recognised text, the picture it came from and when.
 */
public class TMMemoryEntity implements Parcelable {
    /**
     * Null until TMMemoryEntityDao.insert assigns the row id.
     */
    private Long id;
    private String content;
    private String imagePath;
    private long time;

    public TMMemoryEntity(Long id, String content, String imagePath, long time) {
        this.id = id;
        this.content = content;
        this.imagePath = imagePath;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getTime() {
        return time;
    }

    protected TMMemoryEntity(Parcel in) {
        // Always read back as a non-null Long.
        id = in.readLong();
        content = in.readString();
        imagePath = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as 0, so a record sent before insert arrives with id 0 rather than
        // null.
        dest.writeLong(id == null ? 0 : id);
        dest.writeString(content);
        dest.writeString(imagePath);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel entry point used when an Intent extra is read back.
     */
    public static final Creator<TMMemoryEntity> CREATOR = new Creator<TMMemoryEntity>() {
        @Override
        public TMMemoryEntity createFromParcel(Parcel in) {
            return new TMMemoryEntity(in);
        }

        @Override
        public TMMemoryEntity[] newArray(int size) {
            return new TMMemoryEntity[size];
        }
    };
}
