package com.bravanex.android.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a Banner, one per item. On a cyclic banner the items repeat many times over, so the
 * pager can keep moving the same way; each page is built for its real item and position.
 */
public abstract class Adapter<T> extends PagerAdapter {
    /** How often the items repeat on a cyclic banner. */
    private static final int LOOPS = 1000;
    private final List<T> mItems = new ArrayList<>();
    private boolean mCyclic;

    public abstract View getItemView(ViewGroup parent, T item, int position);

    /** Replaces the items; null means none. The caller notifies the change. */
    public void setData(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * Set by Banner from setAdapter and setCyclicEnable.
     */
    void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    /** True when pages repeat: cyclic with more than one item. */
    boolean isLooping() {
        // A single item never loops, so it can't be swiped onto copies of itself.
        return mCyclic && mItems.size() > 1;
    }

    int getRealCount() {
        return mItems.size();
    }

    @Override
    public int getCount() {
        // Five looping items give 5000 pages; otherwise there is one page per item.
        return isLooping() ? mItems.size() * LOOPS : mItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps a page to its item: page 2503 of 5 items is item 3. With no items getCount is 0, so
        // this is never asked for.
        int real = position % mItems.size();
        View view = getItemView(container, mItems.get(real), real);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Every page is rebuilt on a data change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged.
        // This is needed because the page count changes by LOOPS when looping turns on or off.
        return POSITION_NONE;
    }
}
