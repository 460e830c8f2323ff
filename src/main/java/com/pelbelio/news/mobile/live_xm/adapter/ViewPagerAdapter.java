/*
 * Pages a list of fragments in a ViewPager, one page per video category. The page count comes from
 * categories, and each page's fragment comes from fragmentList at the same index, so the two lists
 * must match in length and order.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragmentList;
    private List<VideoCategory> categories;

    public List<VideoCategory> getCategories() {
        return categories;
    }

    public ViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<VideoCategory> categories) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null category list gives no pages.
        return null == categories ? 0 : categories.size();
    }

    /**
     * Copies into the existing list, leaving the fragment list's reference unchanged. If either
     * list is null, the call does nothing.
     */
    public void resetData(List<Fragment> fragmentList) {
        if (this.fragmentList != null && fragmentList != null) {
            this.fragmentList.clear();
            this.fragmentList.addAll(fragmentList);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Using the plate id as the item id keeps each category's fragment tied to that category
        // rather than to its index.
        return categories != null ? categories.get(position).getPlate_id() : position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
