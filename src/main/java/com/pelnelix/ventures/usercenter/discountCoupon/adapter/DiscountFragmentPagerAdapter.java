/*
 * Pager adapter that builds one fragment per title bean. An id of 0 gives a DiscountHotFragment,
 * and any other id gives a DiscountNormalFragment with that id under "fragment_id". setData
 * rebuilds the list and increments a generation counter. getItemId folds that counter into every
 * id, and getItemPosition returns POSITION_NONE, so after each refresh the pager drops its old
 * pages and creates the new fragments.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discountCoupon.hot.DiscountHotFragment;
import com.pelnelix.ventures.usercenter.discountCoupon.normal.DiscountNormalFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Counts setData calls; it forms the high half of every item id.
     */
    private long generation;

    public DiscountFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<DiscountTitleBean> beans) {
        fragments.clear();
        generation++;
        for (DiscountTitleBean bean : beans) {
            int id = bean.getId();
            if (id == 0) {
                fragments.add(new DiscountHotFragment());
            } else {
                Bundle args = new Bundle();
                args.putInt("fragment_id", id);
                fragments.add(DiscountNormalFragment.newInstance(args));
            }
        }
        // FragmentPagerAdapter caches fragments by item id, so each refresh uses new ids and
        // pages already created are replaced.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        // A position past the end gives null instead of throwing.
        if (fragments.size() <= i) {
            return null;
        }

        return fragments.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The generation fills the high 32 bits and the position the low bits; for example,
        // generation 2 at position 3 gives 0x200000003. The position is never negative, so the OR
        // leaves the high half unchanged.
        return (generation << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as removed whenever the data changes, which forces the pager
        // to recreate pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
