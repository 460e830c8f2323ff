/*
 * Pages a caller-built list of fragments directly, by index. Without a getItemId override, cached
 * fragments are tagged by position, and POSITION_NONE makes the pager recreate its pages on each
 * data change.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TMNewsPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private Context context;
    private String type;//类型

    public TMNewsPageAdapter(Context context, FragmentManager supportFragmentManager, List<Fragment> fragmentList) {
        super(supportFragmentManager);
        this.fragments = fragmentList;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


}
