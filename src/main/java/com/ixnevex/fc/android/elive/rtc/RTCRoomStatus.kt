/*
 * Lists three RTC room states: IDLE, WAIT_ACCEPT and ACCEPTED.
 */
package com.ixnevex.fc.android.elive.rtc

enum class RTCRoomStatus {

    IDLE,
    WAIT_ACCEPT,
    ACCEPTED

}
