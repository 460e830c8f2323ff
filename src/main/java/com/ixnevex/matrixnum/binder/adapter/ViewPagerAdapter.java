/*
 * Feeds a list of fragments to a ViewPager and lets the whole set be swapped through resetData.
 * Ids are offset by baseId and every page reports POSITION_NONE, so after a swap the pager drops
 * its old pages and builds fresh ones.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragmentList;
    private long baseId = 0;

    public ViewPagerAdapter(@NonNull FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    /**
     * 更新ViewPags内容
     */
    public void resetData(List<Fragment> newAll) {
        if (this.fragmentList != null && newAll != null) {
            // baseId grows by the old count before clearing. With 3 old fragments the ids were 0
            // to 2; after a reset to 4 fragments they become 3 to 6.
            baseId += fragmentList.size();
            fragmentList.clear();
            fragmentList.addAll(newAll);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return this.fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id moves on with each resetData, so FragmentPagerAdapter does not find the old
        // fragments in the new slots.
        return baseId + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


}
