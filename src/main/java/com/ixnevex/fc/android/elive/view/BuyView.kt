package com.ixnevex.fc.android.elive.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 显示谁正在购买文本框
 */
class BuyView : AppCompatTextView {

    private val ENTER_ANIMATION_DURATION = 200L
    private val DISMISS_DURATION = 2000L
    /**
     * One message takes 2200 ms: 200 ms sliding in, then 2000 ms shown before hiding.
     */
    private val LOOP_DURATION = ENTER_ANIMATION_DURATION + DISMISS_DURATION

    private val mDismissHandler = Handler()
    private val mLoopHandler = Handler()
    private var mEnterAnimator: ValueAnimator? = null
    private var mIsLoop: Boolean = false
    /**
     * Copy-on-write list, so users can be added while the loop task reads and removes the head.
     */
    internal val mQueue = CopyOnWriteArrayList<String>()
    private var mMarginStart: Int = 0

    private val mLoopTask = object : Runnable {
        override fun run() {
            val ss: CharSequence? = if (!mQueue.isEmpty()) {
                val s = mQueue[0]
                // Messages are shown in the order added; each one is shown once and then dropped.
                mQueue.removeAt(0)
                s
            } else {
                null
            }
            if (!ss.isNullOrEmpty()) {
                text = ss
                enter()
            }
            // The loop reschedules itself even when the queue is empty, so it keeps polling every
            // LOOP_DURATION until detached.
            loop()
        }
    }

    private val mDismissTask = object : Runnable {
        override fun run() {
            visibility = View.INVISIBLE
        }
    }

    /**
     * Instantiates a new Buy view.
     *
     * @param context the context
     */
    constructor(context: Context) : super(context)

    /**
     * Instantiates a new Buy view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * Instantiates a new Buy view.
     *
     * @param context the context
     * @param attrs the attributes of the XML tag that is inflating the view
     * @param defStyleAttr An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     *
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)


    /**
     * 加入用户名
     *
     * @param userName 用户名
     */
    fun addUser(userName: String?) {
        // A null user name still queues a message, with an empty name.
        val s = String.format("%s正在去买", userName ?: "")
        mQueue.add(s)
        if (!mIsLoop) {
            // Clears any stale loop task before restarting, so only one loop chain runs; mIsLoop
            // stays true until the view is detached, so later calls only enqueue.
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
        // A new message cancels the pending hide and any running slide, so the view restarts from
        // off-screen.
        mDismissHandler.removeCallbacksAndMessages(null)
        mEnterAnimator?.cancel()
        mEnterAnimator = null;
        // Reads the layout margin once and caches it, since the animation overwrites marginStart;
        // a real margin of zero is read again each time.
        if (mMarginStart == 0) {
            mMarginStart = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        }
        // Starts the view fully off the start edge. Example: width 300, margin 20 slides
        // marginStart from -320 to 20.
        val start = -width - mMarginStart
        val end = mMarginStart
        mEnterAnimator = ValueAnimator.ofInt(start, end).apply {
            addUpdateListener {
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams = params?.apply {
                    marginStart = it.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mDismissHandler.removeCallbacksAndMessages(null)
                    mDismissHandler.postDelayed(mDismissTask, DISMISS_DURATION)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            duration = ENTER_ANIMATION_DURATION
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Cancels the animation and both handler queues so no task touches the view after it leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        mEnterAnimator?.cancel()
        mDismissHandler.removeCallbacksAndMessages(null)
        mLoopHandler.removeCallbacksAndMessages(null)
        mIsLoop = false
        super.onDetachedFromWindow()
    }
}
