package com.ixnevex.fc.android.elive.player

import android.content.Context
import android.util.AttributeSet
import com.ixnevex.fc.android.elive.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The room's video: no controls of its own; a tap on the video is passed on. */
class LivePlayer : StandardGSYVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var mOnClickUiToggleListener: OnClickUiToggleListener? = null

    /**
     * This layout replaces the standard player's controls.
     */
    override fun getLayoutId() = R.layout.elive_layout_live_player

    fun setOnClickUiToggleListener(listener: OnClickUiToggleListener) {
        mOnClickUiToggleListener = listener
    }

    /** The picture shown while no room is playing (between rooms). */
    fun setPlayerPrepareBackgroundResource(resId: Int) {
        // Set between rooms; setPlayingBackgroundColor replaces it once a video plays.
        setBackgroundResource(resId)
    }

    /** The colour behind a playing video. */
    fun setPlayingBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    /**
     * Replaces the player's own show/hide of controls; with no listener set, a tap does nothing.
     */
    override fun onClickUiToggle() {
        mOnClickUiToggleListener?.onClickUiToggle()
    }
}
