/*
 * Holds the entries, the cyclic flag and the listener, and leaves pixel scroll state to a
 * WheelScroller, which reads mItemHeight and calls back through wrap, isCyclic, getItemSize and
 * notifyChanged. Touches go to the scroller, which invalidates the view. onDraw then asks it for
 * the centred item and its offset and hands each nearby index to the subclass's drawItem.
 * onSizeChanged places the three clip bands and the dividers, and the text size fixes the item
 * height and so the preferred height.
 */
package me.bravanex.android.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the item in the middle band between the two dividers is the
 * selected one. Subclasses draw the items; this class measures, scrolls, clips and reports
 * changes.
 */
public abstract class WheelView extends View {
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the item in the middle band; setTextSize keeps its size equal to mTextPaint's.
     */
    protected final Paint mSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    /** Number of items in view at once. */
    protected int mItemCount = 5;
    /**
     * Twice the text size in pixels, truncated; set only by setTextSize.
     */
    protected int mItemHeight;
    /**
     * The three bands are set in onSizeChanged as strips above, inside and below the middle band,
     * for subclasses to clip against.
     */
    protected final Rect mClipRectTop = new Rect();
    protected final Rect mClipRectMiddle = new Rect();
    protected final Rect mClipRectBottom = new Rect();
    final WheelScroller mScroller;

    private final List<CharSequence> mEntries = new ArrayList<>();
    private boolean mCyclic;
    private OnWheelChangedListener mOnWheelChangedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.LTGRAY);
        mScroller = new WheelScroller(this);
        // The default size of 20 sp gives an item height of 40 sp in pixels; at density 2 that is
        // 80 px, so five items prefer 400 px plus padding.
        setTextSize(20);
    }

    /** Preferred height for all visible items plus padding. */
    public int getPrefHeight() {
        return mItemHeight * mItemCount + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Draws item i; offset is how far the wheel has moved past the selected item, in pixels.
     */
    protected abstract void drawItem(Canvas canvas, int i, int offset);

    /** The text of item i, wrapping around on a cyclic wheel; null outside the items. */
    protected CharSequence getCharSequence(int i) {
        int size = mEntries.size();
        // With no entries there is no text even on a cyclic wheel; a non-cyclic wheel also gives
        // null for indices that onDraw asks for past either end.
        if (size == 0 || (!mCyclic && (i < 0 || i >= size))) {
            return null;
        }
        return mEntries.get(wrap(i));
    }

    int wrap(int i) {
        int size = mEntries.size();
        // Adding size before the second modulo keeps negative indices in range: with 3 entries, -1
        // gives 2 and 4 gives 1. An empty list gives 0.
        return size == 0 ? 0 : ((i % size) + size) % size;
    }

    boolean isCyclic() {
        return mCyclic;
    }

    public float getTextSize() {
        return mTextPaint.getTextSize();
    }

    /** Text size in sp; the item height follows it. */
    public void setTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(px);
        mSelectedTextPaint.setTextSize(px);
        mItemHeight = (int) (px * 2);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * The entries are copied into the own list, and null leaves it empty. clamp then pulls a
     * too-large index back to the last item without calling the listener, so emptying the list
     * after a selection leaves the index at -1.
     */
    public void setEntries(List<? extends CharSequence> entries) {
        mEntries.clear();
        if (entries != null) {
            mEntries.addAll(entries);
        }
        mScroller.clamp();
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mOnWheelChangedListener = listener;
    }

    public int getItemSize() {
        return mEntries.size();
    }

    /** The text at index, or null when index is not an item. */
    public CharSequence getItem(int index) {
        // Does not wrap, even on a cyclic wheel.
        return index >= 0 && index < mEntries.size() ? mEntries.get(index) : null;
    }

    public int getCurrentIndex() {
        return mScroller.getCurrentIndex();
    }

    public CharSequence getCurrentItem() {
        // Null before the first selection, because the scroller's index starts at -1.
        return getItem(getCurrentIndex());
    }

    public void setCurrentIndex(int index, boolean animated) {
        // Animated, the scroller glides there and the listener hears when the scroll ends;
        // otherwise the position jumps and the listener hears at once, in both cases only if the
        // index changed.
        mScroller.setCurrentIndex(index, animated);
    }

    /**
     * Reached from the scroller's settle only when the index really changed.
     */
    void notifyChanged(int oldIndex, int newIndex) {
        if (mOnWheelChangedListener != null) {
            mOnWheelChangedListener.onChanged(this, oldIndex, newIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the framework default, and height asks for getPrefHeight within what the
        // parent allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getPrefHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the middle band: h = 400 and an item height of 80 give a middle band of 160 to
        // 240, a top band of 0 to 160 and a bottom band of 240 to 400.
        int middleTop = (h - mItemHeight) / 2;
        mClipRectTop.set(0, 0, w, middleTop);
        mClipRectMiddle.set(0, middleTop, w, middleTop + mItemHeight);
        mClipRectBottom.set(0, middleTop + mItemHeight, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, mClipRectMiddle.top, getWidth(), mClipRectMiddle.top, mDividerPaint);
        canvas.drawLine(0, mClipRectMiddle.bottom, getWidth(), mClipRectMiddle.bottom, mDividerPaint);
        int index = mScroller.getItemIndex();
        int offset = mScroller.getItemOffset();
        // One item more than half on each side: for 5 items half is 3, so indices index-3 to
        // index+3 are drawn, covering items scrolled partly into view.
        int half = mItemCount / 2 + 1;
        for (int i = index - half; i <= index + half; i++) {
            drawItem(canvas, i, offset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel gets the default handling, so the scroller never sees a drag
        // with no items to land on.
        if (!isEnabled() || mEntries.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Keeps a scrolling parent from taking over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return mScroller.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; the scroller moves the fling or snap on and
        // settles on an item when it ends.
        mScroller.computeScroll();
    }
}
