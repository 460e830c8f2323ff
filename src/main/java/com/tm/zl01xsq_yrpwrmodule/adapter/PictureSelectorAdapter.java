/*
 * Serves a fixed list of fragments to a ViewPager, where page i is the fragment at index i and the
 * page count follows the list's size.
 */
package com.tm.zl01xsq_yrpwrmodule.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the post screen: the given fragments in order.
 */
public class PictureSelectorAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PictureSelectorAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list, or get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
