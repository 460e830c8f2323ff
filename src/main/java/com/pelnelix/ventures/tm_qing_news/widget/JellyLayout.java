/*
 * FrameLayout whose last child, a horizontal list, can be dragged sideways once it cannot scroll
 * any further that way, revealing a left or right view behind it. onInterceptTouchEvent takes over
 * the gesture after the finger passes the touch slop toward an end the list has reached.
 * onTouchEvent then moves the content by half the finger travel. Each move updates one shared
 * Process with the side and the pull fraction, then tells the scroll listener. On release the
 * reset listener is told, and the content animates back to zero through the same move path.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds a horizontal list; once the list cannot scroll further, dragging on pulls it aside and
 * shows the left or right view. The scroll listener hears the pull as it grows, the reset listener
 * when it is released (region 4 is a pull past the right end, 2 past the left end).
 */
public class JellyLayout extends FrameLayout {
    /**
     * Values of Process.currRegion. LEFT means the content moved right and the left view shows.
     * RIGHT means it moved left and the right view shows.
     */
    public static final int REGION_LEFT = 2;
    public static final int REGION_RIGHT = 4;

    private View leftView;
    private View rightView;
    private Function1<Process, Unit> onScrollChangedListener;
    private Function1<Process, Boolean> onResetListener;
    /**
     * A single instance is reused for every callback, so a listener must copy any value it wants
     * to keep.
     */
    private final Process process = new Process();
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public JellyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Finger travel below the system touch slop stays with the list as a tap or scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLeftView(View view) {
        leftView = replace(leftView, view);
    }

    public void setRightView(View view) {
        rightView = replace(rightView, view);
    }

    /**
     * Side views go in at index 0 so the list stays the last child, which content() relies on.
     * They start invisible, fill the height and are as wide as their content.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setOnScrollChangedListener(Function1<Process, Unit> listener) {
        onScrollChangedListener = listener;
    }

    public void setOnResetListener(Function1<Process, Boolean> listener) {
        onResetListener = listener;
    }

    private View content() {
        // The last child is the list, because side views are always inserted at index 0.
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts undragged, measured from the touch-down point.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // canScrollHorizontally takes the scroll direction, which is the opposite of the
                // finger motion. A left swipe (dx < 0) checks 1, toward the list's end. For
                // example, dx = -30 with a slop of 16 at the list's end starts the drag.
                if (Math.abs(dx) > touchSlop && !content().canScrollHorizontally(dx < 0 ? 1 : -1)) {
                    dragging = true;
                    // lastX restarts here so the content moves only by travel after the drag
                    // began, not by the slop already covered.
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving the finger travel gives the elastic feel: a 100 px swipe moves the
                // content 50 px.
                move((ev.getX() - lastX) / 2);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }

    private void move(float dx) {
        View content = content();
        float translation = content.getTranslationX() + dx;
        content.setTranslationX(translation);
        // A translation of exactly 0 counts as LEFT.
        process.currRegion = translation < 0 ? REGION_RIGHT : REGION_LEFT;
        // The pull as a share of this layout's width. A translation of -108 on a 1080 px layout
        // gives 0.1 in region RIGHT. A width of 0 (not yet laid out) gives 0 instead of dividing
        // by zero.
        process.currProcess = getWidth() == 0 ? 0 : Math.abs(translation) / getWidth();
        View shown = translation < 0 ? rightView : leftView;
        View hidden = translation < 0 ? leftView : rightView;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
            // The right view's left edge follows the content's right edge (width + translation),
            // and the left view's right edge follows the content's left edge (translation - its
            // width). With width 1080 and translation -100, the right view starts at 980.
            shown.setTranslationX(translation < 0 ? getWidth() + translation : translation - shown.getWidth());
        }
        if (hidden != null) {
            hidden.setVisibility(INVISIBLE);
        }
        if (onScrollChangedListener != null) {
            onScrollChangedListener.invoke(process);
        }
    }

    private void release() {
        dragging = false;
        if (onResetListener != null) {
            // The reset listener sees the pull as it was at release, before the animation starts
            // shrinking it.
            onResetListener.invoke(process);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(content().getTranslationX(), 0);
        // Each frame moves by the gap between the animated value and the current translation, so
        // side views and the scroll listener follow the content all the way back to 0.
        animator.addUpdateListener(a -> move((float) a.getAnimatedValue() - content().getTranslationX()));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * How far the list is pulled (a share of this layout's width) and to which side.
     */
    public static class Process {
        /**
         * 0 at rest. 0.5 means the content is pulled half of this layout's width.
         */
        private float currProcess;
        private int currRegion;

        public float getCurrProcess() {
            return currProcess;
        }

        public int getCurrRegion() {
            return currRegion;
        }
    }
}
