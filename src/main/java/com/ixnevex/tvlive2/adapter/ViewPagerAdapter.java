/*
 * Supplies a list of Fragment pages to a ViewPager and lets the caller swap the whole set.
 * resetData replaces the contents in place; because getItemPosition returns POSITION_NONE and ids
 * come from each fragment's hashCode, the pager drops its current pages and attaches the new
 * instances instead of reusing fragments cached under the same position.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragmentList;

    public ViewPagerAdapter(FragmentManager fm,Context context,List<Fragment> fragmentList) {
        super(fm);
        this.context=context;
        // The list is held by reference, so resetData also changes the caller's list.
        this.fragmentList=fragmentList;
    }

    public void resetData(List<Fragment> fragmentList){
        if(this.fragmentList!=null&&fragmentList!=null){
            // Copying first keeps the data when the caller passes the very list held here, which
            // clear() would otherwise empty.
            List<Fragment> copy = new ArrayList<>(fragmentList);
            this.fragmentList.clear();
            this.fragmentList.addAll(copy);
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
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return fragmentList.get(position).hashCode();// id tied to the fragment instance
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
