/*
 * Shows gift notices as rows stacked in a fixed number of slots, and removes each row five seconds
 * after it appears. Rows are inflated once into a pool; addGift takes a pooled row, or queues the
 * gift when no row is free. setGift fills the row's text and starts two Glide image loads, and
 * addViewInner places the row only after both loads have finished, whether or not they succeeded.
 * Slot use is tracked in mIndexArray, and the delayed dismissal returns the row to the pool, frees
 * its slot and then pulls the next queued gift.
 */
package com.ixnevex.fc.android.elive.view.gift

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.animation.ObjectAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.ixnevex.fc.android.elive.R
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation
import kotlin.math.max

/**
 * <pre>
 *     @desc   : gift
 * </pre>
 */
class GiftGroup : FrameLayout {
    /**
     * Pool of rows not currently in use; a row leaves the pool when a gift is assigned to it and
     * returns after its dismissal.
     */
    private val mGiftViews = ArrayList<View>()
    /**
     * Gifts waiting for a free row, served first in, first out by showNextGift.
     */
    private val mNextGifts = ArrayList<GiftEntity>()
    /**
     * Per row, how many of its image loads have finished; reset to null once the row is shown, so
     * a reused row counts from 0 again.
     */
    private val mLoadImgMap = LinkedHashMap<View, Int?>()
    /**
     * One entry per slot: true means the slot holds a row, null means it is free.
     */
    private lateinit var mIndexArray: Array<Boolean?>
    /**
     * Runs the delayed dismissals; all pending ones are dropped on detach.
     */
    private val mHandler = Handler()
    private var mGiftViewSpace = 0
    /**
     * Total height, computed on the first measure only and then reused.
     */
    private var mHeight = 0
    /**
     * Height of one row, taken from measuring; slot top margins are computed from it.
     */
    private var mGiftViewHeight = 0

    /**
     * Number of rows and slots, 4 unless the elive_gg_item_size attribute overrides it.
     */
    private var mGiftSize = GIFT_SIZE

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)

    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.elive_GiftGroup)
            mGiftViewSpace = array.getDimensionPixelSize(
                R.styleable.elive_GiftGroup_elive_gg_item_space,
                0
            )
            mGiftSize =
                array.getInteger(R.styleable.elive_GiftGroup_elive_gg_item_size, GIFT_SIZE)
            array.recycle()
        }
        // The slot array and the row pool are both sized from mGiftSize, so each slot has at most
        // one row to hold.
        mIndexArray = Array<Boolean?>(mGiftSize) { null }
        for (index in 0 until mGiftSize) {
            // Inflated with this group as parent only for layout params; rows are attached later
            // by addGiftView.
            val view = LayoutInflater.from(context).inflate(R.layout.elive_layout_gift, this, false)
            mGiftViews.add(view)
        }
        // Must run after the pool is filled, because it measures the first pooled row.
        setInOutAnimator()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height covers every slot whether or not it is in use: for example, 4 rows of 50 px with
        // a 10 px space give 200 + 3 × 10 = 230 px.
        if (mHeight == 0) {
            for (view in mGiftViews) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec)
                mGiftViewHeight = view.measuredHeight
                mHeight += mGiftViewHeight
            }
            mHeight += mGiftViewSpace * (max(0, mGiftSize - 1))
        }
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), mHeight)
    }

    override fun onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null)
        // Gifts still queued at detach are dropped, not shown later.
        mNextGifts.clear()
        super.onDetachedFromWindow()
    }

    /**
     * 视图的过过入过渡动画
     */
    private fun setInOutAnimator() {
        val view = mGiftViews[0]//先调用一次measure方法，才能调用getWidth和getMeasureWith
        view.measure(
            MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        //进入动画
        val addOut = ObjectAnimator.ofFloat(null, "translationX", -view.getMeasuredWidth().toFloat(), 60F, 0f);
        //退出动画
        val disOut = ObjectAnimator.ofFloat(null, "Alpha", 1F, 0.8f);
        // Appearing rows slide in from one row width left of their place, overshoot to +60 px and
        // settle at 0; disappearing rows fade to 0.8 alpha before removal; both run for 400 ms.
        val layoutTransition = LayoutTransition()
        layoutTransition.setAnimator(LayoutTransition.APPEARING, addOut)
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disOut)
        layoutTransition.setDuration(400)
        setLayoutTransition(layoutTransition)
    }

    /**
     * The gift is either shown through a pooled row or waits in the queue until a dismissal frees
     * one.
     */
    fun addGift(gift: GiftEntity) {
        if (mGiftViews.isNotEmpty()) {
            val giftView = mGiftViews.removeAt(0)
            setGift(giftView,gift)
        } else {
            mNextGifts.add(gift)
        }
    }

    /**
     * After DISMISS_DURATION the row is removed, pooled again and its slot freed; it goes back to
     * the pool before showNextGift, which needs a free row.
     */
    private fun delayDismiss(view: View, position: Int) {
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                removeView(view)
                mGiftViews.add(view)
                mIndexArray[position] = null
                showNextGift()
            }
        }, DISMISS_DURATION)
    }

    private fun showNextGift() {
        if (mGiftViews.isNotEmpty() && mNextGifts.isNotEmpty()) {
            val view = mGiftViews.removeAt(0)
            val giftEntity = mNextGifts.removeAt(0)
            setGift(view, giftEntity)
        }
    }

    private fun setGift(view: View, gift: GiftEntity) {
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvNum = view.findViewById<TextView>(R.id.tv_gift_num)
        val imvGift = view.findViewById<ImageView>(R.id.imv_gift)
        val imvHead = view.findViewById<ImageView>(R.id.imv_head)

        tvName.text = gift.formUserName
        // For example, num 3 gives "x3 ".
        tvNum.text = String.format("x%d ", gift.num)
        // The portrait uses sOptions (circle crop, default head as placeholder and on error), and
        // the gift image loads without options; each listener returns false, so Glide still sets
        // the result into the ImageView.
        Glide.with(this).load(gift.formUserPortrait).apply(sOptions).listener(object : RequestListener<Drawable>{
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                (target as? DrawableImageViewTarget)?.view
                // A successful load counts toward the row's two completions, the same as a failed
                // one.
                addViewInner(view)
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                addViewInner(view)
                return false
            }

        }).into(imvHead)
        Glide.with(this).load(gift.giftImg).listener(object : RequestListener<Drawable>{
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                addViewInner(view)
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                addViewInner(view)
                return false
            }
        }).into(imvGift)
    }

    /**
     * The row is shown on its second finished load: if the portrait finishes first, the count goes
     * to 1 and nothing happens; when the gift image finishes, it reaches 2 and the row is placed.
     */
    private fun addViewInner(view: View) {
        var loadCount = mLoadImgMap[view] ?: 0
        loadCount++
        mLoadImgMap[view] = loadCount
        if (loadCount >= LOAD_IMG_COUNT) {
            mLoadImgMap[view] = null
            // A view that still has a parent can't be added again, so any earlier attachment is
            // removed first.
            if (view.parent != null) {
                removeView(view)
            }
            val position = getShowPosition()
            addGiftView(view, position)
            delayDismiss(view, position)
        }

    }

    /**
     * Marks the slot, then places the row at position × (row height + space); for example,
     * position 2 with 50 px rows and a 10 px space gives a top margin of 120 px.
     */
    private fun addGiftView(view: View, position: Int) {
        mIndexArray[position] = true
        val topMargin = mGiftViewHeight * position + position * mGiftViewSpace
        view.measure(
            MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The width is the row's own measured width, and the height is fixed to the shared row
        // height.
        val lp = LayoutParams(view.getMeasuredWidth(), mGiftViewHeight)
        lp.topMargin = topMargin
        addView(view, lp)
    }

    /**
     * Scans from the last slot down and returns the first free one; with slots [null, null, true,
     * true] it returns 1, and if none is free it returns the last index.
     */
    private fun getShowPosition(): Int {
        var position = mIndexArray.size - 1
        for (i in mIndexArray.size - 1 downTo 0) {
            if (mIndexArray[i] != true) {
                position = i
                break
            }
        }
        return position
    }

    companion object {
        /**
         * How long a row stays shown, in milliseconds.
         */
        private const val DISMISS_DURATION = 5000L
        private const val GIFT_SIZE = 4
        private val sOptions = RequestOptions()
            .error(R.mipmap.elive_default_head)
            .placeholder(R.mipmap.elive_default_head)
            .transform(CropCircleTransformation())
        /**
         * Number of image loads per row (portrait and gift image) that must finish before the row
         * is shown.
         */
        private const val LOAD_IMG_COUNT = 2
    }
}
