/*
 * Builds a tab screen of four titled pages (TV, radio and two local channel pages) with a
 * ViewPager and a MagicIndicator tab bar kept in sync. The title and fragment lists are parallel,
 * so index i in one matches index i in the other. They live in fields, so a recreated view reuses
 * the same fragment instances. Either the existing pager adapter gets the list again, or a new one
 * is made on the child fragment manager.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.tvlive2.adapter.PagerNavigator;
import com.ixnevex.tvlive2.adapter.ViewPagerAdapter;
import com.pelnelix.ventures.base.TMFragment;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class TVRadioMainFragment extends TMFragment {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    /**
     * Tab titles, in the same order as fragmentList.
     */
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tvlive2_layout_tv_radio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.viewPager);
        // Built once: a recreated view shows the same pages, which the pager finds again by their ids.
        if (fragmentList.isEmpty()) {
            stringList.add("看电视");
            stringList.add("听广播");
            stringList.add("湛江电视");
            stringList.add("湛江广播");

            fragmentList.add(new TvShowDetailsFragment());
            fragmentList.add(new RadioDetailsNewFragment());
            fragmentList.add(new TvShowZjFragment());
            fragmentList.add(new RadioShowZjFragment());
        }
        initIndicatorAndPager();
    }

    private void initIndicatorAndPager() {
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        // Adjust mode spreads the tabs across the full width of the indicator.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new PagerNavigator(stringList, mViewPager,2));
        // A pager that already has a ViewPagerAdapter is reset with the same fragments and
        // returned to the first tab, instead of getting a second adapter.
        if(mViewPager.getAdapter() instanceof ViewPagerAdapter){
            ((ViewPagerAdapter)mViewPager.getAdapter()).resetData(fragmentList);
            mViewPager.setCurrentItem(0);
        }else{
            ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(),fragmentList);
            // The limit of 8 exceeds the four pages, so every page stays alive once created
            // instead of being rebuilt when swiped away.
            mViewPager.setOffscreenPageLimit(8);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.setCurrentItem(0);
        }
        magicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the indicator so the
        // highlighted tab follows the page.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
