/*
 * Supplies a MagicIndicator CommonNavigator with one tab title per string in the list and a single
 * underline indicator, both drawn in the stored theme color. Tapping a title moves the ViewPager
 * to that index. The list is held by reference and read on each getTitleView call, so it has to
 * keep matching the pager's pages.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.tvlive2.utils.UITools;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PagerNavigator extends CommonNavigatorAdapter {

    private List<String> categoryList;     //频道列表
    private ViewPager viewPager;
    private int indicatorHeight;
    private final int themeColor;

    public PagerNavigator(List<String> mDataList, ViewPager viewPager, int indicatorHeight) {
        this.categoryList = mDataList;
        this.viewPager = viewPager;
        this.indicatorHeight = indicatorHeight;
        // Parsed once at construction, so a later theme change needs a new adapter;
        // Color.parseColor throws here if the stored value is not a recognized color.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(viewPager.getContext()));
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs instead of throwing.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
        colorTransitionPagerTitleView.setTextSize(16);
        colorTransitionPagerTitleView.setSelectedColor(themeColor);
        // The navigator asks only for indexes below getCount(), so categoryList is non-null here
        // whenever any title is requested.
        colorTransitionPagerTitleView.setText(categoryList.get(index));
        colorTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY fixes the line at 48dp wide whatever the title's width. Its height is the
        // constructor's indicatorHeight in dp, so 3 gives a 3dp line converted to pixels for the
        // screen density.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UITools.dip2px(context, 48));
        indicator.setLineHeight(UITools.dip2px(context, indicatorHeight));
        indicator.setRoundRadius(UITools.dip2px(context, 4));
        indicator.setColors(themeColor);
        return indicator;
    }

}
