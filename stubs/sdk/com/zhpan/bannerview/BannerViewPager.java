/* Stand-in for the BannerViewPager library (not served): pages from a BaseBannerAdapter in a ViewPager2, looping by itself, driving an IndicatorView. */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T> mAdapter;
    private IndicatorView mIndicatorView;
    private OnPageClickListener mPageClickListener;
    private int mInterval = 3000;
    private boolean mDisallowParentInterceptDownEvent;
    private int mNormalColor = 0x88FFFFFF;
    private int mCheckedColor = 0xFFFFFFFF;
    private int mNormalWidth = -1;
    private int mCheckedWidth = -1;
    private int mGap = -1;
    private int mHeight = -1;
    private int mRadius = -1;
    /**
     * The library loops by paging through a far larger virtual count; here the last page jumps
     * back to the first without animation.
     */
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getItemCount() > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % mAdapter.getItemCount();
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, mInterval);
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicatorView != null) {
                    mIndicatorView.onPageSelected(position);
                }
            }
        });
    }

    /**
     * The style, slide mode, visibility, gravity and scroll duration setters ignore their argument
     * in this stub, while the library applies each to its indicator or paging.
     */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        mGap = gap;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        mHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        mIndicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T> disallowParentInterceptDownEvent(boolean disallow) {
        mDisallowParentInterceptDownEvent = disallow;
        return this;
    }

    public BannerViewPager<T> setScrollDuration(int duration) {
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        return this;
    }

    public void create() {
        mAdapter.mPageClickListener = mPageClickListener;
        mViewPager.setAdapter(mAdapter);
        if (mIndicatorView != null) {
            mIndicatorView.setSliderColor(mNormalColor, mCheckedColor);
            if (mNormalWidth >= 0) {
                mIndicatorView.setSliderWidth(mNormalWidth, mCheckedWidth);
            }
            if (mGap >= 0) {
                mIndicatorView.setSliderGap(mGap);
            }
            if (mHeight >= 0) {
                mIndicatorView.setSliderHeight(mHeight);
            }
            if (mRadius >= 0) {
                mIndicatorView.setSliderRadius(mRadius);
            }
        }
    }

    public void refreshData(List<T> data) {
        mAdapter.mData.clear();
        mAdapter.mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        if (mIndicatorView != null) {
            mIndicatorView.setPageSize(data.size());
            mIndicatorView.onPageSelected(mViewPager.getCurrentItem());
        }
    }

    public void startLoop() {
        removeCallbacks(mLoopTask);
        postDelayed(mLoopTask, mInterval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisallowParentInterceptDownEvent && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
