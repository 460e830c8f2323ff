/*
 * Serves ready-made category fragments to a ViewPager. Their ids come from the category plate ids,
 * so FragmentPagerAdapter tags pages by category rather than position. POSITION_NONE makes every
 * page count as changed on notification.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;

import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private List<VideoCategory> categoryList;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<VideoCategory> categoryList) {
        super(fm);
        this.fragments = fragments;
        this.categoryList = categoryList;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        if (categoryList != null){
            // categoryList must be at least as long as fragments; e.g. plate id 7 at position 0
            // gives id 7, and with no category list the position is used.
            return categoryList.get(position).getPlate_id();
        }
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
