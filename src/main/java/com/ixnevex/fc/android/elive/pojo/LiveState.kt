package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/** Socket message telling the room's new time range. */
class LiveState {
    @SerializedName("data")
    var info: Info? = null

    class Info {
        /**
         * Kept as the server's strings; nothing here parses them.
         */
        @SerializedName("start_time")
        var startTime: String? = null

        @SerializedName("end_time")
        var endTime: String? = null
    }
}
