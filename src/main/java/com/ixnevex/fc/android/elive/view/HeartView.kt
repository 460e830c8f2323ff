/*
 * Floats hearts over its content. The setters give the drawables, bottom padding, delay and heart
 * size, and startAnimation posts one delayed addHeart per heart. Each heart is an ImageView added
 * at the bottom right, animated to the top while drifting sideways and fading, then removed.
 */
package com.ixnevex.fc.android.elive.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import java.util.Random

/** Hearts that float up from the bottom right and fade out. */
class HeartView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val mRandom = Random()
    private var mDrawables: List<Drawable> = emptyList()
    private var mBottomPadding = 0
    private var mDelay = 0L
    private var mItemWidth = 0
    private var mItemHeight = 0

    fun setDrawableList(list: List<Drawable>) {
        mDrawables = list
    }

    fun setBottomPadding(padding: Int) {
        mBottomPadding = padding
    }

    fun setAnimationDelay(delay: Int) {
        mDelay = delay.toLong()
    }

    fun setItemViewWH(width: Int, height: Int) {
        mItemWidth = width
        mItemHeight = height
    }

    /** Sends count hearts up through a width x height area, one every animation delay. */
    fun startAnimation(width: Int, height: Int, count: Int) {
        // An empty drawable list would make nextInt(0) throw, and a zero size leaves no room to
        // draw in.
        if (mDrawables.isEmpty() || width <= 0 || height <= 0) return
        for (i in 0 until count) {
            // Heart i starts i delays later, e.g. count 3 and delay 200 give 0, 200 and 400 ms.
            postDelayed({ addHeart(width, height) }, i * mDelay)
        }
    }

    private fun addHeart(width: Int, height: Int) {
        val heart = ImageView(context)
        heart.setImageDrawable(mDrawables[mRandom.nextInt(mDrawables.size)])
        val startX = (width - mItemWidth).toFloat()
        val startY = (height - mBottomPadding - mItemHeight).toFloat()
        heart.x = startX
        heart.y = startY
        addView(heart, LayoutParams(mItemWidth, mItemHeight))
        // Random drift of up to a quarter of the width either way, e.g. up to about 100 px each
        // way for width 400.
        val drift = (mRandom.nextFloat() - 0.5f) * width / 2
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2500
            addUpdateListener {
                val f = it.animatedValue as Float
                heart.y = startY * (1 - f)
                // Over the run, x moves left by width/4 plus the drift, while y runs linearly from
                // startY to 0.
                heart.x = startX - width / 4f * f + drift * f
                heart.alpha = 1 - f
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Removing each finished heart keeps the views from piling up.
                    removeView(heart)
                }
            })
            start()
        }
    }
}
