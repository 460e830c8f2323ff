/*
 * Holds a stream's RTMP and HLS pull URLs, both defaulting to empty strings.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class Stream  {

    @SerializedName("pull_rtmp")
    var pullRtmp = ""

    @SerializedName("pull_hls")
    var pullHls = ""

}
