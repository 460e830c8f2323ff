/*
 * Builds a tabbed news screen from a JSON list of page settings passed in the fragment arguments.
 * Once the view exists, getAndArguments can pad the top of the screen for a translucent status
 * bar. It then parses the list, creates a child fragment for each entry that names a fragment
 * class, and collects matching tab titles. initIndicatorAndPager puts those fragments into a
 * ViewPager, builds a MagicIndicator tab strip from the titles, and forwards the pager's scroll
 * events to the indicator. The shared fragments list and themeColor must be filled before the
 * pager and the tab views are built.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsPageAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PageConfig;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PageConfigFragment extends TMFragment {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Child pages in tab order. getAndArguments clears and refills this list, and the pager
     * adapter shares it, so it must stay index-aligned with the title list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Color of the selected tab and of the indicator line, read from server config in
     * onViewCreated before any tab view is created.
     */
    private int themeColor;
    private View viewState;
    private boolean showState;
    private FrameLayout frameTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tm_qing_news_page_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsUtils.initModule(getContext());
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        viewState = view.findViewById(R.id.view_state);
        frameTab = view.findViewById(R.id.frame_tab);
        // Read before getAndArguments because the navigator's title views and indicator use it.
        themeColor = ServerConfig.getThemeColor(view.getContext());
        getAndArguments();
    }

    private void getAndArguments() {
        // Emptying the list first keeps a recreated view from adding the same pages twice.
        fragments.clear();
        Bundle arguments = getArguments();
        if (arguments != null) {
            List<String> titles = new ArrayList<>();
            String json_parameter = arguments.getString("json_parameter");
            // When true, the top spacer is sized to the status bar height and tinted with the
            // title bar color so content sits below a translucent status bar. Otherwise the spacer
            // is removed from layout.
            showState = arguments.getBoolean("show_state", false);
            if (showState) {
                TMStatusBarUtil.translucentStatusBar(getActivity(), true);
                int statusBarHeight = (int) CommonUtils.getStatusBarHeight(getActivity());
                // The cast requires the spacer's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewState.getLayoutParams();
                layoutParams.height = statusBarHeight;
                viewState.setLayoutParams(layoutParams);
                frameTab.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
                viewState.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
                viewState.setVisibility(View.VISIBLE);
            } else {
                viewState.setVisibility(View.GONE);
            }

            // TypeToken keeps the generic element type, so Gson builds PageConfig objects rather
            // than untyped maps.
            Type type = new TypeToken<List<PageConfig>>() {}.getType();
            List<PageConfig> configList = new Gson().fromJson(json_parameter, type);
            if (configList.size() > 0) {
                for (int i = 0; i < configList.size(); i++) {
                    // Entries without a fragment class name are skipped for both pages and titles,
                    // so pager index i is not always config index i. For entries A (with a class),
                    // B (without) and C (with), the tabs are A and C.
                    if (!TextUtils.isEmpty(configList.get(i).androidSrc)) {
                        titles.add(configList.get(i).plateName);
                        // The named class is instantiated by reflection, so it must be a Fragment
                        // with a public no-argument constructor. Each page learns which plate to
                        // show from "plate_id".
                        Fragment fragment = Fragment.instantiate(getContext(), configList.get(i).androidSrc);
                        Bundle bundle = new Bundle();
                        bundle.putInt("plate_id", configList.get(i).plateId);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        // Runs after each added page and rebuilds the navigator and adapter over
                        // the lists so far. After the loop they cover every page.
                        initIndicatorAndPager(titles);
                    }
                }
            }
        }
    }

    private void initIndicatorAndPager(List<String> titles) {
        PagerNavigator pagerNavigator = new PagerNavigator(titles);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(pagerNavigator);

        TMNewsPageAdapter adapter = new TMNewsPageAdapter(getContext(), getChildFragmentManager(), fragments);
        // Keeps up to eight pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // The indicator is not bound to the pager and learns of changes only through the listener
        // below. Selecting page 0 and telling the indicator directly highlights the first tab
        // right away.
        mViewPager.setCurrentItem(0);
        magicIndicator.onPageSelected(0);
        // Forwards all three ViewPager callbacks so the tab colors and the line follow swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Supplies the tab strip: one title view per entry in categoryList and a single line indicator
     * under the selected tab.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<String> categoryList;

        PagerNavigator(List<String> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            // A null list gives zero tabs instead of failing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // The title text shifts between this gray and themeColor as the pages scroll.
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(index));
            // Tapping a title switches the pager to that index, and the page listener then moves
            // the indicator.
            colorTransitionPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 20dp width set below instead of matching
            // the title width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(CommonUtils.dip2px(context, 20));
            indicator.setLineHeight(CommonUtils.dip2px(context, 2));
            indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }
}
