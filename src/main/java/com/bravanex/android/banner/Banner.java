/*
 * A ViewPager that advances itself on a timer and can stretch the duration of automatic page
 * changes through a scroller swapped in by reflection. The mNext runnable moves one page, scales
 * the scroller's duration only around that call and reposts itself. A touch, a detach or autoPay
 * removes it; a release or an attach posts it again once autoPay has set mAutoPlay.
 * setCyclicEnable and setAdapter pass the cyclic flag to Adapter, and wrapped page listeners see
 * positions reduced modulo the real item count.
 */
package com.bravanex.android.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that plays its pages by itself: every interval it moves to the next page, slowed by
 * the scroll duration factor, and a cyclic banner goes on from the last page to the first. A touch
 * pauses the play. Page change listeners get the item's real position.
 */
public class Banner extends ViewPager {
    private boolean mCyclic;
    private long mInterval = 3000;
    private boolean mAutoPlay;
    /**
     * Null when the reflection failed; the duration factor is then not applied.
     */
    private FactorScroller mScroller;
    private double mScrollDurationFactor = 1;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = bannerAdapter();
            // With fewer than two items the runnable stops without reposting.
            if (adapter == null || adapter.getRealCount() < 2) {
                return;
            }
            int next = getCurrentItem() + 1;
            // Past the last page it wraps to page 0; on a looping adapter that takes thousands of
            // steps, e.g. 3 items give 3000 pages.
            if (next >= adapter.getCount()) {
                next = 0;
            }
            if (mScroller != null) {
                // The factor applies while setCurrentItem runs and is reset to 1 afterwards, so
                // scrolls started by a finger keep their normal duration.
                mScroller.mFactor = mScrollDurationFactor;
            }
            setCurrentItem(next, true);
            if (mScroller != null) {
                mScroller.mFactor = 1;
            }
            postDelayed(this, mInterval);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Reads ViewPager's private static interpolator and replaces its private scroller with
            // a FactorScroller using that same interpolator.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            mScroller = new FactorScroller(context, (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (ReflectiveOperationException e) {
            Log.w("Banner", "scroll duration factor not applied", e);
        }
    }

    public void setCyclicEnable(boolean cyclic) {
        mCyclic = cyclic;
        Adapter<?> adapter = bannerAdapter();
        if (adapter != null) {
            adapter.setCyclic(cyclic);
            // The page count changes with the flag, so the pager is told to fetch it again.
            adapter.notifyDataSetChanged();
        }
    }

    public void setAutoInterval(int interval) {
        mInterval = interval;
    }

    /** How many times slower than a normal page change an automatic one runs; 0 jumps. */
    public void setScrollDurationFactor(double factor) {
        mScrollDurationFactor = factor;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The adapter learns the cyclic flag before the pager first asks for its count.
        if (adapter instanceof Adapter) {
            ((Adapter<?>) adapter).setCyclic(mCyclic);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Listeners get real item positions, e.g. page 2501 of a 5-item banner reports 1.
                listener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Starts playing from the first item (on a cyclic banner from a first item far from both
     * ends); call it after the adapter's data changed.
     */
    public void autoPay() {
        // Clears any pending step so repeated calls do not stack runnables.
        removeCallbacks(mNext);
        Adapter<?> adapter = bannerAdapter();
        if (adapter == null) {
            return;
        }
        // A looping start is the middle page rounded down to a multiple of the item count, so it
        // shows item 0: with 5 items, 5000 / 2 = 2500, and 2500 / 5 * 5 = 2500, real position 0.
        setCurrentItem(adapter.isLooping() ? adapter.getCount() / 2 / adapter.getRealCount() * adapter.getRealCount() : 0, false);
        mAutoPlay = true;
        postDelayed(mNext, mInterval);
    }

    private int realPosition(int position) {
        Adapter<?> adapter = bannerAdapter();
        // With no items or another adapter type the position passes through unchanged, avoiding a
        // modulo by zero.
        return adapter == null || adapter.getRealCount() == 0 ? position : position % adapter.getRealCount();
    }

    private Adapter<?> bannerAdapter() {
        return getAdapter() instanceof Adapter ? (Adapter<?>) getAdapter() : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch pauses play; a release or cancel restarts the full interval, but only after
            // autoPay was called.
            removeCallbacks(mNext);
        } else if (mAutoPlay && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            postDelayed(mNext, mInterval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            // Removes first so that reattaching leaves only one step pending.
            removeCallbacks(mNext);
            postDelayed(mNext, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    /** The pager's scroller, with page changes lasting mFactor times as long. */
    private static class FactorScroller extends Scroller {
        double mFactor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Duration times mFactor, truncated: a 200 ms scroll with factor 2.5 lasts 500 ms, and
            // factor 0 gives 0 ms, a jump.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
