package com.ixnevex.fc.android.elive.rtc.model

import com.qiniu.droid.rtc.QNTrackInfo

/** Who is in the mic-link room and which tracks each has published (what a merged stream shows). */
class RTCRoomUsersMergeOption {
    private val mUsers = LinkedHashMap<String, ArrayList<QNTrackInfo>>()

    fun onUserJoined(userId: String?, userData: String?) {
        // A repeated join keeps the tracks already recorded; userData is not stored.
        if (userId != null && !mUsers.containsKey(userId)) mUsers[userId] = ArrayList()
    }

    fun onUserLeft(userId: String?) {
        mUsers.remove(userId)
    }

    fun onTracksPublished(userId: String?, trackInfoList: List<QNTrackInfo>?) {
        userId ?: return
        // Tracks may arrive before the join, so the user is added here; a null list adds nothing.
        mUsers.getOrPut(userId) { ArrayList() }.addAll(trackInfoList ?: return)
    }

    fun onTracksUnPublished(userId: String?, trackInfoList: List<QNTrackInfo>?) {
        // Unknown users and a null list are ignored.
        mUsers[userId]?.removeAll(trackInfoList ?: return)
    }
}
