/*
 * Queues entry messages and shows them one at a time, each sliding in from the start edge and
 * hiding a little later. addUser() formats and enqueues a message and, on its first call, posts
 * the loop task. That task takes the head of the queue, shows it through enter(), and reposts
 * itself every 2200 ms whether or not anything was queued. enter() animates the start margin over
 * 200 ms and then schedules INVISIBLE after 2000 ms, so each message hides at about the time the
 * next tick arrives. Detaching stops all timers and lets the next addUser() restart the loop.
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

import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description 入场欢迎view
 */
class WelcomeView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // 滑入时间
    private val ENTER_ANIMATION_DURATION = 200L

    private var mEnterAnimator: ValueAnimator? = null

    // 自动隐藏的延迟时间
    private val DISMISS_DURATION = 2000L

    // 轮询间隔
    private val LOOP_DURATION = 2200L

    private var mMarginStart = 0

    // 自动隐藏
    private val mDismissHandler = Handler()
    private val mDismissTask = object : Runnable {
        override fun run() {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            visibility = View.INVISIBLE
        }
    }

    private val mLoopHandler = Handler()
    private val mLoopTask = object : Runnable {
        override fun run() {
            var str: String? = null
            // Takes at most one message per tick; the rest wait for later ticks, 2200 ms apart.
            if (!mQueue.isEmpty()) {
                str = mQueue[0]
                mQueue.removeAt(0)
            }

            if (!TextUtils.isEmpty(str)) {
                text = str
                enter()
            }

            // Reposts even when the queue was empty, so polling goes on until detach.
            loop()
        }
    }

    /**
     * Set while the loop chain is running.
     */
    private var mIsLoop = false

    internal val mQueue = CopyOnWriteArrayList<String>()

    fun addUser(userName: String?) {
        // A null name becomes an empty one, so the message is still queued and shown.
        val welcome = String.format("%s进入了直播间", userName ?: "")
        mQueue.add(welcome)

        // Only the first add starts the loop. After that the flag stays set until the view is
        // detached, and later adds only enqueue.
        if (!mIsLoop) {
            // Clears leftover posts so that only one loop chain runs.
            mLoopHandler.removeCallbacksAndMessages(null)
            mLoopHandler.post(mLoopTask)
            mIsLoop = true
        }
    }

    internal fun loop() {
        mLoopHandler.postDelayed(mLoopTask, LOOP_DURATION)
    }

    internal fun enter() {
        visibility = View.VISIBLE

        mDismissHandler.removeCallbacksAndMessages(null)

        mEnterAnimator?.cancel()
        mEnterAnimator = null

        // A stored 0 is read again on every call.
        if (mMarginStart == 0) {
            mMarginStart = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        }

        // With width 300 and margin 16, the margin runs from -316 to 16.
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
        // Cancelling first lets the dismiss posted by its end callback be removed on the next
        // line.
        mEnterAnimator?.cancel()
        mDismissHandler.removeCallbacksAndMessages(null)
        mLoopHandler.removeCallbacksAndMessages(null)
        // Queued messages are kept; the next addUser() restarts the loop and they resume.
        mIsLoop = false
        super.onDetachedFromWindow()
    }
}
