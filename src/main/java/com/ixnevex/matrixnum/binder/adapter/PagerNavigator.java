/*
 * Supplies tab titles and a line indicator for a MagicIndicator CommonNavigator, with one title
 * per string in categoryList. Each title switches the given ViewPager to its index when tapped.
 * The theme color is read once in the constructor and used for both the selected title color and
 * the indicator.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 适配器
 */
public class PagerNavigator extends CommonNavigatorAdapter {

    private List<String> categoryList;
    //颜色
    private final int themeColor;
    private ViewPager viewPager;

    public PagerNavigator(List<String> categoryList, ViewPager viewPager) {
        this.categoryList = categoryList;
        this.viewPager = viewPager;
        // The stored theme string must be a color format that Color.parseColor accepts, or the
        // constructor throws.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(viewPager.getContext()));
    }

    @Override
    public int getCount() {
        // A null list counts as zero titles, so no title view is requested for it.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Unselected titles use a fixed RGB of (90, 90, 90); the title color changes from this to
        // the theme color as its page becomes selected.
        colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
        colorTransitionPagerTitleView.setTextSize(16);
        colorTransitionPagerTitleView.setSelectedColor(themeColor);
        colorTransitionPagerTitleView.setText(categoryList.get(index));
        // The listener captures this title's index, so a tap jumps straight to the matching page.
        colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws a line of the set width, here 20dp long and 2dp thick with 4dp
        // rounded ends, whatever the title's width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineWidth(UITools.dip2px(context, 20));
        linePagerIndicator.setLineHeight(UITools.dip2px(context, 2));
        linePagerIndicator.setRoundRadius(UITools.dip2px(context, 4));
        linePagerIndicator.setColors(themeColor);
        return linePagerIndicator;
    }
}
