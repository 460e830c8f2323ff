/*
 * Drives vertical room swipes. Child 0 is the current room and child 1 the incoming cover, parked
 * one height below while idle. A vertical move past the touch slop becomes a drag only if
 * mCanSlideTo allows its direction; both children then follow the finger. On release, settle
 * animates to a full height if the drag passed a quarter of the height, or back to 0 otherwise. It
 * then resets the children and reports through the callbacks.
 */
package com.ixnevex.fc.android.elive.view.gallery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Swipes vertically between rooms: child 0 is the room, child 1 the cover of the room coming in.
 * Swiping up goes to the next room, down to the previous one.
 */
class LiveRoomGallery : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Without this callback no drag ever starts.
     */
    private var mCanSlideTo: ((Direction) -> Boolean)? = null
    private var mComplete: ((Direction) -> Unit)? = null
    private var mClearView: (() -> Unit)? = null
    private var mBackupListener: OnBackupPrepareDismissListener? = null

    private var mDownX = 0f
    private var mDownY = 0f
    /**
     * Locked when a drag starts; null while idle.
     */
    private var mDirection: Direction? = null
    private var mAnimating = false

    fun setCanSlideToCallback(callback: (Direction) -> Boolean) {
        mCanSlideTo = callback
    }

    fun setCompleteCallback(callback: (Direction) -> Unit) {
        mComplete = callback
    }

    fun setOnClearViewCallback(callback: () -> Unit) {
        mClearView = callback
    }

    fun setOnBackupPrepareDismissListener(listener: OnBackupPrepareDismissListener) {
        mBackupListener = listener
    }

    private val room: View? get() = getChildAt(0)
    private val backup: View? get() = getChildAt(1)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Skipped during a drag or settle, so a layout pass cannot pull the cover away from the
        // finger.
        if (mDirection == null && !mAnimating) backup?.translationY = height.toFloat()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While settling, the children get no touches.
        if (mAnimating) return true
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                mDirection = null
            }
            MotionEvent.ACTION_MOVE -> return startDrag(ev)
        }
        return false
    }

    private fun startDrag(ev: MotionEvent): Boolean {
        val dy = ev.y - mDownY
        if (mDirection != null) return true
        // Needs a vertical move past the slop that is larger than the horizontal one. E.g. with
        // slop 16, dy -20 and dx 5 start a Next drag, while dx 30 leaves the gesture to the
        // children.
        if (abs(dy) <= mTouchSlop || abs(dy) <= abs(ev.x - mDownX)) return false
        val direction = if (dy < 0) Direction.Next else Direction.Prev
        if (mCanSlideTo?.invoke(direction) != true) return false
        mDirection = direction
        // The listener learns the direction before the cover moves.
        mBackupListener?.onPrepare(direction)
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // Claiming the down keeps the rest of the gesture here when no child takes it.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                if (mDirection == null && !startDrag(ev)) return true
                moveTo(ev.y - mDownY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val direction = mDirection ?: return true
                val dy = ev.y - mDownY
                // Passes when the drag goes beyond a quarter of the height in the locked
                // direction. E.g. with height 1600 and direction Next, dy -500 passes but dy 500
                // does not.
                val pass = abs(dy) > height / 4 && (dy < 0) == (direction == Direction.Next)
                settle(direction, dy, pass)
            }
        }
        return true
    }

    private fun moveTo(dy: Float) {
        val direction = mDirection ?: return
        // Clamps so the room moves only the chosen way and by at most one height, e.g. Next with
        // dy 30 gives 0.
        val offset = if (direction == Direction.Next) dy.coerceIn(-height.toFloat(), 0f) else dy.coerceIn(0f, height.toFloat())
        room?.translationY = offset
        // The cover stays one height behind the room, e.g. Next with offset -300 and height 1600
        // puts it at 1300.
        backup?.translationY = offset + if (direction == Direction.Next) height else -height
    }

    private fun settle(direction: Direction, from: Float, pass: Boolean) {
        mAnimating = true
        val to = if (!pass) 0f else if (direction == Direction.Next) -height.toFloat() else height.toFloat()
        ValueAnimator.ofFloat(from, to).apply {
            duration = 250
            addUpdateListener { moveTo(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (pass) {
                        // The view is cleared before the room change is reported.
                        mClearView?.invoke()
                        mComplete?.invoke(direction)
                    }
                    // The children return to the idle layout whether or not the swipe passed.
                    room?.translationY = 0f
                    backup?.translationY = height.toFloat()
                    mDirection = null
                    mAnimating = false
                    mBackupListener?.onDismiss(direction)
                }
            })
            start()
        }
    }
}
