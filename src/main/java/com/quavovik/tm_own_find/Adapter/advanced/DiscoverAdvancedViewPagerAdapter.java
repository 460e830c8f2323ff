/*
 * Pager adapter over a fragment list supplied by the caller, with one page per fragment in list
 * order.
 */
package com.quavovik.tm_own_find.Adapter.advanced;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 二级页面的标签页
 */
public class DiscoverAdvancedViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied: getItem and getCount read the caller's list directly, so the
     * two must stay consistent.
     */
    private final List<Fragment> fragments;

    public DiscoverAdvancedViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
