/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator placed
 * over a ViewPager. Each name in the list becomes a ColorTransitionPagerTitleView that moves
 * between the grey normal color and the theme color. Clicking a title moves the ViewPager to that
 * index. The indicator is a rounded LinePagerIndicator in the theme color. The size setters only
 * change fields that getTitleView and getIndicator read when they build views, so call them before
 * the navigator creates its views or they have no effect.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TMPagerNavigator extends CommonNavigatorAdapter {

    /**
     * Backs both the tab count and the title texts; a null list gives zero tabs.
     */
    private List<String> _navigatorName;
    private ViewPager _viewPager;
    private int _themeColor;
    private int _normalColor = Color.rgb(90, 90, 90);
    private float _textSize = 16;
    /**
     * Indicator line width, height and corner radius, passed unchanged to LinePagerIndicator;
     * setIndicatorSize replaces all three together.
     */
    private float _lineWidth = 36;
    private float _lineHeight = 8;
    private float _roundRadius = 8;

    public TMPagerNavigator(ViewPager viewPager, List<String> navigatorName, int themeColor) {
        _navigatorName = navigatorName;
        _viewPager = viewPager;
        _themeColor = themeColor;
    }

    public void setIndicatorSize(float lineWidth, float lineHeight, float roundRadius) {
        _lineWidth = lineWidth;
        _lineHeight = lineHeight;
        _roundRadius = roundRadius;
    }

    /**
     *  设置字体大小
     * @param textSize
     */
    public void setTextSize(float textSize) {
        _textSize = textSize;
    }

    @Override
    public int getCount() {
        return _navigatorName == null ? 0 : _navigatorName.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(_normalColor);
        colorTransitionPagerTitleView.setTextSize(_textSize);
        colorTransitionPagerTitleView.setSelectedColor(_themeColor);
        colorTransitionPagerTitleView.setText(_navigatorName.get(index)); //标题
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is the captured position of this title, so each tab selects its own page.
                _viewPager.setCurrentItem(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineWidth(_lineWidth);
        indicator.setLineHeight(_lineHeight);
        indicator.setRoundRadius(_roundRadius);
        indicator.setColors(_themeColor);
        return indicator;
    }
}
