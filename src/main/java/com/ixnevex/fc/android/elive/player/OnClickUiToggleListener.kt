package com.ixnevex.fc.android.elive.player

/** Told when the viewer taps the video. */
interface OnClickUiToggleListener {
    /**
     * Called on a tap instead of the player toggling its controls.
     */
    fun onClickUiToggle()
}
