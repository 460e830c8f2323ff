/*
 * Lays a second child out as a drawer to the right of a first, main child, and lets the user drag
 * it in from the right edge or settle it open or closed. Touch handling is split:
 * onInterceptTouchEvent records where the gesture starts and decides whether to take the stream.
 * onTouchEvent then moves the drawer with the finger via translationDrawer and, on release, starts
 * an OverScroller animation. computeScroll steps that animation each frame by laying out the
 * drawer again, and the drawer's edges are kept in fields so onLayout reapplies the last position.
 */
package com.ixnevex.fc.android.elive.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DrawerLayout: FrameLayout {

    /**
     * Used twice: to widen the system touch slop, and as the ratio by which horizontal movement
     * must exceed vertical movement before a drag counts.
     */
    private val VERTICAL_SLOP = 1.2f
    // 滑动的点
    private var mTouchSlop = 0

    // 最大速度和最小速度
    private var mMinVelocity = 0F
    private var mMaxVelocity = 0F

    //抽屉View 的上下左右坐标

    private var mDrawerLeft = 0
    private var mDrawerTop = 0

    private var mDrawerRight = 0

    private var mDrawerBottom = 0


    /**
     * The drawer's left edge at ACTION_DOWN; translationDrawer adds the finger's x offset to it.
     */
    private var mInitialDrawerLeft = 0

    /**
     * The pointer whose x velocity is read on ACTION_UP.
     */
    private var mActivePointerId = MotionEvent.INVALID_POINTER_ID

    private var mInitialMotionX = 0f
    private var mInitialMotionY = 0f

    // 正文
    private lateinit var mMainView: View
    //抽屉
    private lateinit var mRightDrawer: View

    private var mVelocityTracker: VelocityTracker? = null

    private lateinit var mScroller: OverScroller

    /**
     * When false, both touch handlers defer to FrameLayout and the drawer moves only through open
     * and close.
     */
    private var mEnableDrag = true

    /**
     * Ease-out curve (t-1)^5+1: t=0.5 gives 0.96875, so most of the movement happens early in the
     * animation.
     */
    private val sInterpolator = Interpolator { t ->
        var t = t
        t -= 1.0f
        t * t * t * t * t + 1.0f
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        initView(context)
    }


    private fun initView(context: Context) {
        val viewConfiguration = ViewConfiguration.get(context)
        mTouchSlop = (VERTICAL_SLOP * viewConfiguration.scaledTouchSlop).toInt()

        mMaxVelocity = viewConfiguration.scaledMaximumFlingVelocity.toFloat()
        mMinVelocity = viewConfiguration.scaledMinimumFlingVelocity.toFloat()

        mScroller = OverScroller(context, sInterpolator)
    }

    fun setEnableDrag(enable: Boolean) {
        mEnableDrag = enable
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)

        val width = width
        val height = height

        //抽屉的宽度
        val drawerWidth = mRightDrawer.measuredWidth
        // With no stored position the drawer starts closed: its left edge at the container's right
        // edge, its right edge drawerWidth beyond that, and full height.
        if (mDrawerLeft == 0) {
            mDrawerLeft = width
        }
        if (mDrawerTop == 0) {
            mDrawerTop = 0
        }

        if (mDrawerRight == 0) {
            mDrawerRight = width + drawerWidth
        }

        if (mDrawerBottom == 0) {
            mDrawerBottom = height
        }

        // Replaces FrameLayout's placement of the drawer child with the stored coordinates, so a
        // relayout does not snap a dragged drawer back.
        mRightDrawer.layout(mDrawerLeft, mDrawerTop, mDrawerRight, mDrawerBottom)
    }

    override fun onFinishInflate() {

        super.onFinishInflate()

        // Child order matters: index 0 is the main content and index 1 is the drawer; both are
        // assigned only here, so onLayout and the touch code need the layout inflated with these
        // two children.
        mMainView = getChildAt(0)

        mRightDrawer = getChildAt(1)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        var isIntercept = super.onInterceptTouchEvent(ev)
        if (!mEnableDrag) {
            return isIntercept
        }

        val actionMasked = ev.actionMasked

        // A new gesture drops the previous tracker and halts any running settle animation, so the
        // finger takes over from the drawer's current position.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            //滑动的时候执行一次cancel
            cancel()
            stopFling()
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }

        mVelocityTracker?.addMovement(ev)

        when (actionMasked) {

            MotionEvent.ACTION_DOWN -> {

                val x = ev.x
                val y = ev.y
                mInitialMotionX = x
                mInitialMotionY = y

                // Base for translationDrawer, so a drag continues from wherever the drawer already
                // sits.
                mInitialDrawerLeft = mRightDrawer.left
                mActivePointerId = ev.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {

                //每次的移动的X,Y
                val x = ev.x
                val y = ev.y

                val adx = x - mInitialMotionX
                val ady = y - mInitialMotionY

                val slopSquare = ady * ady + adx * adx
                // The move must leave the slop circle and be mostly horizontal: adx 30 with ady 20
                // passes because 30 > 24, but adx 20 with ady 20 does not.
                if ((slopSquare) > mTouchSlop * mTouchSlop && abs(adx) > VERTICAL_SLOP * abs(ady)) {

                    val dx = (x - mInitialMotionX).toInt()

                    //滑动的距离小于0  侧滑栏向左滑动
                    if (dx < 0) {
                        // A leftward swipe is taken only if the main view reports it cannot scroll
                        // its content further to the right.
                        isIntercept = !mMainView.canScrollHorizontally(-dx)
                    }else{
                        // A rightward drag is taken only while the drawer is at least partly open,
                        // so it can be pushed closed.
                        if (isOpen) {
                            isIntercept = true
                        }
                    }

                }else{
                    // For short or mostly vertical moves on an open drawer, touches on the strip
                    // left of a fully opened drawer are still taken; with width 1080 and drawer
                    // 300 that strip is x 0..780.
                    if (isOpen) {
                        val goodWidth = width
                        val rightDrawerWidth = mRightDrawer.measuredWidth
                        val goodsLeft = goodWidth - rightDrawerWidth
                        if (x >= 0 && x <= goodsLeft) {
                            isIntercept = true
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP ->{

                cancel()

                // Tapping that strip while the drawer is open closes it and intercepts the up
                // event, so the child under the finger gets a cancel instead.
                if (isOpen) {
                    val x = ev.x
                    val goodWidth = width
                    val rightDrawerWidth = mRightDrawer.measuredWidth
                    val goodsLeft = goodWidth - rightDrawerWidth
                    if (x >= 0 && x <= goodsLeft) {
                        close()
                        isIntercept = true
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                cancel()
            }

        }

        log("onInterceptTouchEvent isIntercept -->$isIntercept")
        return isIntercept
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        if (!mEnableDrag) {
            return super.onTouchEvent(ev)
        }
        val action = ev.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            mActivePointerId = ev.getPointerId(0)
            //滑动的时候执行一次cancel
            cancel()
            stopFling()
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }

        mVelocityTracker?.addMovement(ev)

        when (action) {

            MotionEvent.ACTION_MOVE -> {

                // Stops parents such as a pager from taking the gesture while the drawer follows
                // the finger.
                requestDisallowInterceptTouchEvent(true)
                // Measured from mInitialMotionX, which only onInterceptTouchEvent records, on
                // ACTION_DOWN.
                val dx = (ev.x - mInitialMotionX).toInt()

                translationDrawer(dx)
            }

            MotionEvent.ACTION_UP -> {

                //Computes the current velocity of location in x in pixels per
                // second.
                mVelocityTracker?.computeCurrentVelocity(1000, mMaxVelocity)
                // Velocity is in pixels per second, capped at mMaxVelocity; a missing tracker
                // gives 0.
                val velocX = mVelocityTracker?.getXVelocity(mActivePointerId)?.toInt() ?: 0

                if (abs(velocX) > mMaxVelocity) {
                    doFling(velocX)
                } else {
                    val dx = ev.x - mInitialMotionX
                    log("startScroller -->ACTION_UP")
                    // Without a fling, the net direction of the drag decides: any leftward
                    // movement settles the drawer open, otherwise it settles closed.
                    startScroller(if (dx < 0) true else false)
                }
                cancel()
            }

            MotionEvent.ACTION_CANCEL ->
                cancel()
        }

        // Returning true keeps the rest of the gesture coming here while drag is enabled.
        return true
    }

    private fun cancel() {
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    private fun stopFling() {
        //判断mScroller是否执行完毕：
        if (!mScroller.isFinished) {
            //强制终止动画
            mScroller.abortAnimation()
        }
    }

    private fun doFling(velocity: Int) {
        log("doFling")
        val goodsWidth = width
        val rightDrawerLeft = mRightDrawer.left

        // Flings along x from the drawer's left edge, bounded between fully open (width minus
        // drawer width) and closed (width); y stays 0.
        mScroller.fling(rightDrawerLeft, 0, velocity, 0, goodsWidth - mRightDrawer.width, goodsWidth, 0, 0)
    }


    private fun startScroller(isOpen: Boolean) {

        log("startScroller")
        val goodsWidth = width
        val rightDrawerLeft = mRightDrawer.left


        // Distance from the current left edge to the target; for example, width 1080, drawer 300
        // and left 980 while opening gives 780 - 980 = -200.
        val dx = if (isOpen) {
            goodsWidth - mRightDrawer.width - rightDrawerLeft
        } else {
            goodsWidth - rightDrawerLeft
        }

        // Runs for 400 ms; postInvalidate leads to computeScroll, which moves the drawer frame by
        // frame.
        mScroller.startScroll(rightDrawerLeft, 0, dx, 0, 400)
        postInvalidate()
    }

    private fun log(msg: String) {

        Log.d("DrawerLayout", msg)

    }

    /**
     * 使抽屉滚动至开屏位置
     */
    fun open() {
        // isOpen is also true for a partly open drawer, so open() does nothing once the drawer has
        // moved at all, while close() also settles a partly opened drawer.
        if (!isOpen) {
            log("startScroller -->open")
            startScroller(true)
        }
    }

    /**
     * 使抽屉开始滚动至闭关位置
     */
    fun close() {
        if (isOpen) {
            log("startScroller -->close")
            startScroller(false)
        }
    }

    /**
     * 判断抽屉是否打开
     */
    val isOpen: Boolean
        get() = mRightDrawer.left < width

    /**
     * 跟随手指的滑动滚动抽屉
     *
     * @param dx 水平方向的移动距离
     */
    private fun translationDrawer(dx: Int) {

        log("translationDrawer")
        val goodsWidth = width
        val height = height

        //抽屉最终的左边距
        val drawerLeft = mInitialDrawerLeft + dx
        // Clamps between the open and closed limits: with width 1080, drawer 300 and a start of
        // 1080, dx -100 gives 980, dx -500 is held at 780, and dx +50 is held at 1080.
        val minDrawerLeft: Int = max(goodsWidth - mRightDrawer.width, drawerLeft)

        val maxDrawerLeft = min(minDrawerLeft, goodsWidth)

        mDrawerLeft = maxDrawerLeft
        mDrawerTop = 0
        mDrawerRight = maxDrawerLeft + mRightDrawer.width
        mDrawerBottom = height

        mRightDrawer.layout(mDrawerLeft, mDrawerTop, mDrawerRight, mDrawerBottom)
    }

    override fun computeScroll() {

        // While the scroller runs, moves the drawer to its current x and requests another frame;
        // once it finishes, the last stored position stays for onLayout.
        if (mScroller.computeScrollOffset()) {
            val currX = mScroller.currX
            mDrawerLeft = currX
            mDrawerTop = 0
            mDrawerRight = currX + mRightDrawer.width
            mDrawerBottom = height
            mRightDrawer.layout(mDrawerLeft, mDrawerTop, mDrawerRight, mDrawerBottom)
            postInvalidate()
        }
    }

}
