/*
 * Holds one content block that Gson fills from the type and content keys, and makes it Parcelable
 * so it can pass through a Parcel.
 */
package com.ixnevex.fc.android.elive.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * content type，1 富文本  2 图片  4 视频
 */

class ImgTxtContent() : Parcelable {
    /**
     * content type，1 富文本  2 图片  4 视频
     */
    @SerializedName("type")
    var type: Int? = null

    /**
     * 图文内容列表
     */
    @SerializedName("content")
    var contentList: List<String>? = null

    constructor(parcel: Parcel) : this() {
        // Passing the class loader to readValue keeps a null type null, and the as? cast gives
        // null for any non-Int value.
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        contentList = parcel.createStringArrayList()
    }

    /**
     * Must write in the same order the parcel constructor reads: type, then the list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(type)
        parcel.writeStringList(contentList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImgTxtContent> {
        override fun createFromParcel(parcel: Parcel): ImgTxtContent {
            return ImgTxtContent(parcel)
        }

        override fun newArray(size: Int): Array<ImgTxtContent?> {
            return arrayOfNulls(size)
        }
    }


}
