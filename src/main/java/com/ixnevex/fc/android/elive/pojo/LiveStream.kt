/*
 * Holds one stream entry that Gson decodes, with a nested Stream object and a playback URL.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * LiveStream描述
 *
 */

class LiveStream {
    /**
     * id
     */
    @SerializedName("id")
    var id: Long? = 0
    /**
     * live_id
     */
    @SerializedName("live_id")
    var liveId: Long? = 0
    /**
     * stream_id
     */
    @SerializedName("stream_id")
    var streamId: Long? = 0
    /**
     * name
     */
    @SerializedName("name")
    var name: String? = ""
    /**
     * playback_url
     */
    @SerializedName("playback_url")
    var playbackUrl: String? = null
    /**
     * stream
     */
    @SerializedName("stream")
    var stream: Stream? = null

    @Transient
    var isSelected: Boolean = false
}
