/*
 * Models one image-and-text live post read from JSON and passed between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances through that constructor. imgCount derives a media total from
 * contentList.
 */
package com.ixnevex.fc.android.elive.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Open, so a subclass inherits this parcel layout; any fields it adds must be written and read in
 * matching order after these.
 */
open class TxtImgLive() : Parcelable, LiveInfoInterface {

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("live_id")
    var liveId: Long? = null

    @SerializedName("content")
    var contentList: List<ImgTxtContent>? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("create_time")
    var createTime: String? = null

    @SerializedName("update_time")
    var updateTime: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue also encodes null, so a null id survives the round trip; as? Long turns any
        // other type into null.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        liveId = parcel.readValue(Long::class.java.classLoader) as? Long
        // Comes back null when a null list was written, because writeTypedList records the null
        // and createTypedArrayList returns null for it.
        contentList = parcel.createTypedArrayList(ImgTxtContent.CREATOR)
        userName = parcel.readString()
        createTime = parcel.readString()
        updateTime = parcel.readString()
    }

    /**
     * Counts every element in the inner contentList of each entry typed TYPE_IMG or TYPE_VIDEO, so
     * videos count too; other types add nothing and a null list gives 0. Example: an image entry
     * with 3 strings, a video entry with 1 and a text entry give 4.
     */
    val imgCount: Int
        get() {
            var sum = 0
            contentList?.run {
                forEach {
                    when (it.type) {
                        TYPE_IMG -> {
                            (it.contentList as List<String>?)?.run {
                                forEach {
                                    sum++
                                }
                            }
                        }
                        TYPE_VIDEO -> {
                            (it.contentList as List<String>?)?.run {
                                forEach {
                                    sum++
                                }
                            }
                        }
                    }
                }
            }

            return sum
        }

    /**
     * This order is the parcel format; changing it without changing the Parcel constructor to
     * match would load values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(liveId)
        parcel.writeTypedList(contentList)
        parcel.writeString(userName)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<TxtImgLive> {
        override fun createFromParcel(parcel: Parcel): TxtImgLive {
            return TxtImgLive(parcel)
        }

        override fun newArray(size: Int): Array<TxtImgLive?> {
            return arrayOfNulls(size)
        }
    }
}
