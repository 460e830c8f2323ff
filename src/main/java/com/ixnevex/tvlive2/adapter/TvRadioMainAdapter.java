/*
 * Pages a fixed list of fragments in a ViewPager, while the page count comes from one of two
 * category lists: TV categories by default, radio categories when built with type 1. The reset
 * methods refill the chosen list in place and notify the pager. Because getItemPosition returns
 * POSITION_NONE, each notify makes the pager drop and re-add every page.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnevex.tvlive2.data.RadioTvData;
import com.ixnevex.tvlive2.data.TvShowData;

import java.util.List;

public class TvRadioMainAdapter extends FragmentPagerAdapter {
    private List<TvShowData.ListBean> categoryList;
    private Context context;
    private List<Fragment> fragmentList;
    private List<RadioTvData.ListBean> radioList;

    /**
     * Only the second constructor sets this; the first leaves it 0, so getCount() counts
     * categoryList.
     */
    private int type; //判断fragment类型

    public TvRadioMainAdapter(Context context, FragmentManager fm, List<TvShowData.ListBean> categoryList, List<Fragment> fragmentList) {
        super(fm);
        this.categoryList = categoryList;
        this.context = context;
        this.fragmentList = fragmentList;
    }

    public TvRadioMainAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<RadioTvData.ListBean> categoryList, int type) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.radioList = categoryList;
        this.type = type;
    }

    public void resetData(List<TvShowData.ListBean> list) {
        // Refills the stored list in place, so the list the caller passed to the constructor
        // changes too. A null argument or a null stored list makes the call a no-op.
        if (categoryList != null && list != null) {
            categoryList.clear();
            categoryList.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Same in-place refill for the radio list, which is likewise skipped when either list is null.
     */
    public void resetRadioData(List<RadioTvData.ListBean> list) {
        if (radioList != null && list != null) {
            radioList.clear();
            radioList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public Fragment getItem(int i) {
        // Fragments are looked up directly by index, so fragmentList must be at least as long as
        // getCount(), or paging throws.
        return fragmentList.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager re-instantiate all pages on
        // notifyDataSetChanged() instead of keeping the old ones in place.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Type 1 counts radio categories, so 5 radio entries give 5 pages even when fragmentList
        // is longer.
        if (type == 1) {
            return radioList != null ? radioList.size() : 0;
        }
        return categoryList != null ? categoryList.size() : 0;
    }



    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id, so the fragment at a given index is
        // found and reused when its page is instantiated again.
        return position;
    }
}
