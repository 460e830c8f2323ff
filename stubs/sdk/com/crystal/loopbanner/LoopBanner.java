/* Stand-in for the LoopBanner library (not served): pages made by a holder creator in a ViewPager, indicator images below, turning by themselves after startTurning(). */
package com.crystal.loopbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crystal.loopbanner.holder.CBViewHolderCreator;
import com.crystal.loopbanner.holder.Holder;
import com.crystal.loopbanner.listener.OnItemClickListener;

import java.util.List;

public class LoopBanner extends FrameLayout {
    private static final int TURNING_TIME = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private int mPageCount;
    private int[] mIndicatorIds;
    private OnItemClickListener mItemClickListener;
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mPageCount > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % mPageCount;
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, TURNING_TIME);
            }
        }
    };

    public LoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> LoopBanner setPages(final CBViewHolderCreator creator, final List<T> datas) {
        mPageCount = datas.size();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
                Holder holder = creator.createHolder(page);
                holder.updateUI(datas.get(position));
                page.setOnClickListener(v -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        return this;
    }

    public LoopBanner setPageIndicator(int[] indicatorIds) {
        mIndicatorIds = indicatorIds;
        buildIndicator();
        return this;
    }

    public LoopBanner setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public LoopBanner startTurning() {
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, TURNING_TIME);
        return this;
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 5, 5, 5);
            mIndicator.addView(dot);
        }
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == selected ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }
}
