/*
 * Minimal room record: the id key maps to roomId, alongside platelive_id and the cover.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class SimpleLiveRoom  {

    @SerializedName("id")
    var roomId: Long? = null

    @SerializedName("platelive_id")
    var plateliveId: Long? = null

    @SerializedName("live_cover")
    var liveCover: String? = null


}
