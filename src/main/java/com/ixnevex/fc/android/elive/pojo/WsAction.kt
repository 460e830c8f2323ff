package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/** Socket message about one goods item: {"action":..., "data":{"id":...}}. */
class WsAction {
    @SerializedName("action")
    var action: String? = null

    /**
     * The JSON data object is mapped here; it holds only the goods id.
     */
    @SerializedName("data")
    var id: Id? = null

    class Id {
        @SerializedName("id")
        var id: Long? = null
    }
}
