/*
 * Builds a screen with a tab strip and a vertical list. onCreateView inflates the layout.
 * onViewCreated then looks up the views, reads the server theme colour, attaches a CommonNavigator
 * driven by the inner PagerNavigator to the MagicIndicator, and gives the RecyclerView a linear
 * layout with a MoreServiceAdapter. PagerNavigator reads themeColor from the enclosing fragment
 * whenever it builds a title or indicator view, so that field is state the two classes share.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.MoreServiceAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MoreServiceFragment extends TMFragment {

    private int themeColor;

    private MagicIndicator magicIndicator;

    private EditText etKey;
    private RecyclerView recycler;
    private FrameLayout frameSearch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tm_qing_news_more_service, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etKey = view.findViewById(R.id.et_key);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        recycler = view.findViewById(R.id.recycler);
        frameSearch = view.findViewById(R.id.frame_search);
        // Must be set before initIndicatorAndPager, because the navigator's title and indicator
        // views take their colour from this field when they are built.
        themeColor = ServerConfig.getThemeColor(view.getContext());

        initIndicatorAndPager();

        recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        MoreServiceAdapter adapter = new MoreServiceAdapter();
        recycler.setAdapter(adapter);
    }

    private void initIndicatorAndPager() {
        PagerNavigator pagerNavigator = new PagerNavigator();
        CommonNavigator indicator = new CommonNavigator(getContext());
        indicator.setSkimOver(true);
        indicator.setAdapter(pagerNavigator);
        magicIndicator.setNavigator(indicator);
        // Marks tab 0 as selected on the indicator directly, since no ViewPager is bound here to
        // report a selection.
        magicIndicator.onPageSelected(0);
    }

    /**
     * Supplies tab titles and the underline indicator to the CommonNavigator, with the tab count
     * taken from categoryList.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> categoryList) {
            this.categoryList = categoryList;
        }

        /**
         * Leaves categoryList null, and getCount reports zero tabs for a null list.
         */
        PagerNavigator() {

        }

        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setNormalColor(Color.rgb(90, 90, 90));
            titleView.setSelectedColor(themeColor);
            // The navigator asks only for indexes in 0 to getCount() - 1, so this lookup runs only
            // when categoryList is non-null.
            titleView.setText(categoryList.get(index).plateName);
            titleView.setOnClickListener(view -> {

            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed width set below, 20 dp converted to pixels,
            // rather than following the width of the title.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(CommonUtils.dip2px(context, 20));
            indicator.setLineHeight(CommonUtils.dip2px(context, 2));
            indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }
}
