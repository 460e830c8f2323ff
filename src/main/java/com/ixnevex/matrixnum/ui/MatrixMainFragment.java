/*
 * Builds the tabbed matrix home page: six titles in stringList pair by index with six fragments in
 * fragmentList. A CommonNavigator using PagerNavigator draws the titles, and ViewPagerHelper binds
 * the indicator to the ViewPager so tab taps and swipes stay in sync. The view is inflated fresh
 * each time, and onViewCreated rebuilds both lists with new fragment instances. loadLazyData does
 * nothing here.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 号主页界面
 */
public class MatrixMainFragment extends LazyFragment {

    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>() ;
    
    private MagicIndicator magicIndicator;
    private ViewPager viewPager ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_main_matrix, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MatrixnumUtis.initModule(getContext());
        
        magicIndicator = view.findViewById(R.id.magic_indicator) ;
        viewPager = view.findViewById(R.id.viewPager);

        // Cleared first so a re-created view does not add the titles and pages a second time.
        stringList.clear();
        fragmentList.clear();
        stringList.add("订阅号");
        stringList.add("关注") ;
        stringList.add("短视频") ;
        stringList.add("内蒙");
        stringList.add("媒体号") ;
        stringList.add("怀柔地图");

        // The page at each index must match the title at the same index above.
        fragmentList.add(new MatrixFragment()) ;
        fragmentList.add(new AttentionFragment());
        fragmentList.add(new ShortVideoListFragment());
        fragmentList.add(new AreaMapFragment());
        fragmentList.add(new MediaFragment()) ;
        fragmentList.add(new LocationMapFragment());
        
        initIndicatorAndPager(stringList) ;
    }


    /**
     * 初始化指示器与ViewPager
     *
     * @param stringList
     */
    private void initIndicatorAndPager(List<String> stringList) {

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);

        //自定义指示器
        PagerNavigator pagerNavigator = new PagerNavigator(stringList, viewPager);
        commonNavigator.setAdapter(pagerNavigator);

        // An existing ViewPagerAdapter is given the new page list; otherwise a new adapter is
        // created on the child fragment manager.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            //如果Pager原来有adapter，就重新刷新新的数据源
            ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
            adapter.resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            //如果Pager原来没有adapter，就绑定新的adapter
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList);
            // 8 is more than the six pages, so every page stays alive once created and keeps its
            // rows when the user switches tabs.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }
        
        magicIndicator.setNavigator(commonNavigator);
        // Binds after the navigator is set, so the indicator follows page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    
    @Override
    protected void loadLazyData() {
        
    }
}
