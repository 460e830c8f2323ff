/*
 * Shows one welcome line by sliding the text in from the start edge and hiding it a little later.
 * show() sets the text and calls enter(), which animates the start margin from off-screen to its
 * resting value over 400 ms. When the slide ends, a task is posted to set the view GONE after 2000
 * ms. A new show() during either phase cancels the slide and the pending hide and starts over, and
 * detaching stops both.
 */
package com.ixnevex.fc.android.elive.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatTextView

/**
 * 欢迎文字
 */
class WelcomeRoomView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // 滑入时间
    private val ENTER_ANIMATION_DURATION = 400L

    /**
     * Current slide, kept so a new show() or a detach can cancel it.
     */
    private var mEnterAnimator: ValueAnimator? = null

    // 自动隐藏的延迟时间
    private val DISMISS_DURATION = 2000L

    /**
     * Resting start margin taken from the layout params; 0 means it has not been read yet.
     */
    private var mMarginStart = 0

    // 自动隐藏
    private val mDismissHandler = Handler()
    private val mDismissTask = object : Runnable {
        override fun run() {
            visibility = View.GONE
        }
    }

    fun show(welcomeStr: String?) {
        // Null or empty text is ignored, leaving any current message and its timers as they are.
        if (TextUtils.isEmpty(welcomeStr)) return
        text = welcomeStr
        enter()
    }

    private fun enter() {
        visibility = View.VISIBLE
        // Drops a pending hide so an earlier timer cannot remove the new text while it is on
        // screen.
        mDismissHandler.removeCallbacksAndMessages(null)

        // Read before cancel(), because after cancel() the animator no longer reports running.
        val sliding = mEnterAnimator?.isRunning == true
        mEnterAnimator?.cancel()
        mEnterAnimator = null

        // The resting margin is read once, before the animation starts overwriting it. Zero means
        // it has not been read yet, so a real zero margin is read again when no slide was running.
        if (mMarginStart == 0 && !sliding) {
            mMarginStart = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        }

        // Starts one view width plus the margin past the start edge: width 300 and margin 16
        // animate from -316 to 16.
        val animator = ValueAnimator.ofInt(-width - mMarginStart, mMarginStart)
        animator.addUpdateListener { valueAnimator ->
            layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = valueAnimator.animatedValue as Int
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Cancelling a running slide in enter() also reaches here; clearing first leaves
                // one pending hide, timed from the latest slide.
                mDismissHandler.removeCallbacksAndMessages(null)
                mDismissHandler.postDelayed(mDismissTask, DISMISS_DURATION)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.duration = ENTER_ANIMATION_DURATION
        animator.interpolator = LinearInterpolator()
        mEnterAnimator = animator
        animator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancel first: cancelling calls the end callback, which posts a dismiss, and the next
        // line removes it.
        mEnterAnimator?.cancel()
        mDismissHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
