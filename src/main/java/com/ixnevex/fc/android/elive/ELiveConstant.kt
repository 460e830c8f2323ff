package com.ixnevex.fc.android.elive

import com.pelnelix.ventures.config.TMServerConfig
import com.pelnelix.ventures.devkit.TmDevkit

object ELiveConstant {
    /** The room's message socket: the base config's fc_ws_host. */
    val WS_URL: String
        get() = TmDevkit.getInstance().wsHost

    /** Key pair the socket server signs its messages with (placeholders, as the project's other keys). */
    const val WS_APP_KEY = "YOUR_WS_APP_KEY"
    const val WS_SECRET_KEY = "YOUR_WS_SECRET_KEY"

    /**
     * Both getters read afresh on each use, so a changed host or base URL takes effect next time.
     */
    val H5_RECHARGE: String
        get() = TMServerConfig.BASE_URL + "/live/h5/recharge"
}
