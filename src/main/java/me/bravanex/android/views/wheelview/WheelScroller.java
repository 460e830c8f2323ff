package me.bravanex.android.views.wheelview;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Scroll state of a WheelView in pixels: position 0 is item 0 in the middle band, one item height
 * further is item 1. A drag moves it, a release flings or snaps it onto an item, and when it rests
 * on a new item the wheel's listener hears of it.
 */
class WheelScroller {
    private final WheelView mWheel;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private VelocityTracker mTracker;
    private float mLastY;
    /** -1 until an index is set, so the first selection reports -1 as the old index. */
    private int mCurrentIndex = -1;
    private int mPosition;

    WheelScroller(WheelView wheel) {
        mWheel = wheel;
        mScroller = new Scroller(wheel.getContext());
        mMinFlingVelocity = ViewConfiguration.get(wheel.getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * The item nearest the middle band; beyond the ends of a cyclic wheel it runs on past the item
     * count.
     */
    int getItemIndex() {
        int h = mWheel.mItemHeight;
        // Before the item height is known, this answers 0 rather than dividing by zero. Example: h
        // 100 and position 260 round to index 3, an offset of -40.
        return h == 0 ? 0 : Math.round((float) mPosition / h);
    }

    /**
     * How far the items have moved past getItemIndex(), in pixels (between -h/2 and h/2).
     */
    int getItemOffset() {
        return mPosition - getItemIndex() * mWheel.mItemHeight;
    }

    int getCurrentIndex() {
        return mCurrentIndex;
    }

    void setCurrentIndex(int index, boolean animated) {
        // Stops any running fling or snap, so it cannot overwrite the new position.
        mScroller.forceFinished(true);
        int target = index * mWheel.mItemHeight;
        if (animated) {
            // When animated, the listener hears of the change only when the scroll ends, in
            // computeScroll.
            mScroller.startScroll(0, mPosition, 0, target - mPosition);
            mWheel.invalidate();
        } else {
            mPosition = target;
            settle(index);
        }
    }

    /** Keeps the index in range after the entries changed, without telling the listener. */
    void clamp() {
        int size = mWheel.getItemSize();
        // An empty wheel sets the index to -1.
        if (mCurrentIndex >= size) {
            mCurrentIndex = size - 1;
            mPosition = mCurrentIndex * mWheel.mItemHeight;
        }
    }

    boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) {
            // A tracker is obtained per gesture and recycled on up or cancel.
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the position: last y 500, new y 470 adds 30.
                mPosition = limit(mPosition + (int) (mLastY - event.getY()));
                mLastY = event.getY();
                mWheel.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives velocity in pixels per second, the unit of the minimum fling
                // velocity.
                mTracker.computeCurrentVelocity(1000);
                int velocity = (int) mTracker.getYVelocity();
                int h = mWheel.mItemHeight;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because the position grows as the finger moves up.
                    // The half-range bounds leave the fling effectively unbounded while keeping
                    // sums away from int overflow.
                    mScroller.fling(0, mPosition, 0, -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    // The fling is made to end on an item: a final y of 1234 with h 100 becomes
                    // 1200, then it is held within bounds on a non-cyclic wheel.
                    int end = limit(Math.round((float) mScroller.getFinalY() / h) * h);
                    mScroller.setFinalY(end);
                } else {
                    // A slow release snaps to the nearest item.
                    int end = limit(getItemIndex() * h);
                    mScroller.startScroll(0, mPosition, 0, end - mPosition);
                }
                mTracker.recycle();
                mTracker = null;
                mWheel.invalidate();
                break;
        }
        return true;
    }

    /** Called from the wheel's computeScroll while a fling or snap runs. */
    void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mPosition = mScroller.getCurrY();
            mWheel.invalidate();
            if (mScroller.isFinished()) {
                // settle rewrites the position from the wrapped index when the scroll ends.
                settle(mWheel.wrap(getItemIndex()));
            }
        }
    }

    private int limit(int position) {
        if (mWheel.isCyclic()) {
            return position;
        }
        // A non-cyclic wheel runs from 0 to the last item's position; an empty wheel allows only
        // 0.
        int max = Math.max(0, mWheel.getItemSize() - 1) * mWheel.mItemHeight;
        return Math.max(0, Math.min(max, position));
    }

    private void settle(int index) {
        mPosition = index * mWheel.mItemHeight;
        int old = mCurrentIndex;
        mCurrentIndex = index;
        // The listener hears only real changes; setting the same index just redraws.
        if (old != index) {
            mWheel.notifyChanged(old, index);
        }
        mWheel.invalidate();
    }
}
