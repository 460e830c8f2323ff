/*
 * Supplies MagicIndicator's CommonNavigator with one title per category and a single underline
 * indicator. A tap on a title moves the given ViewPager to that index. Both the list and the pager
 * are kept by reference, so the list order must match the pager's pages for a tap to reach the
 * right one.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TopPagerNavigator extends CommonNavigatorAdapter {

    private List<String> categoryList;
    private ViewPager viewPager;

    public TopPagerNavigator(List<String> categoryList, ViewPager viewPager) {
        this.categoryList = categoryList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs instead of an exception.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // Each title blends from the fixed normal color to black as its page becomes selected.
        // setTextSize(16) uses TextView's default unit, sp.
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#828282"));
        colorTransitionPagerTitleView.setTextSize(16);
        colorTransitionPagerTitleView.setSelectedColor(android.graphics.Color.BLACK);
        colorTransitionPagerTitleView.setText(categoryList.get(index));
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the line at the set width instead of the title's width. The width,
        // height and corner radius of 20, 2 and 4 go through UITools.dip2px, and the color comes
        // from ServerConfig's theme color.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UITools.dip2px(context, 20));
        indicator.setLineHeight(UITools.dip2px(context, 2));
        indicator.setRoundRadius(UITools.dip2px(context, 4));
        indicator.setColors(ServerConfig.getThemeColor(context));
        return indicator;
    }
}
