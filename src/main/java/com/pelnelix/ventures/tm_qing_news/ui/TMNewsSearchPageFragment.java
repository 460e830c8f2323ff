/*
 * Shows search results as swipeable pages, one per entry in the list passed in through the
 * fragment arguments, with a MagicIndicator tab strip above the ViewPager. newInstance stores the
 * list and keyword, onCreateView inflates the layout, and onViewCreated reads the arguments back
 * and builds the indicator and pager only when the list is not empty. The same list feeds both the
 * tab navigator and SearchViewPagerAdapter, so tab index and page index always match. Selecting a
 * page releases every GSY video before the indicator is updated.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SearchViewPagerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.SearchItems;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TMNewsSearchPageFragment extends Fragment {
    
    private Disposables disposables = new Disposables();
    /**
     * Starts as an empty list so the size check in onViewCreated still works when the fragment was
     * created without arguments.
     */
    private List<SearchItems> searchItems = new ArrayList<>();
    private String searchKey;
    private int themeColor;
    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    private PagerNavigator pagerNavigator;
    private SearchViewPagerAdapter adapter;
    
    public TMNewsSearchPageFragment(){}
    
    /**
     * The bundle keys written here must match the keys read back in onViewCreated, because no
     * other path sets the list or keyword.
     */
    public static TMNewsSearchPageFragment newInstance(ArrayList<SearchItems> searchItems, String searchKey) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("search_items", searchItems);
        args.putString("key_word", searchKey);
        TMNewsSearchPageFragment fragment = new TMNewsSearchPageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tm_qing_news_search_page, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewpager = view.findViewById(R.id.viewpager);
    
        //拿数据和配置
        Bundle arguments = getArguments();
        if (arguments != null){
            // Replaces the default empty list with the parcelled list from newInstance.
            searchItems = arguments.getParcelableArrayList("search_items");
            searchKey = arguments.getString("key_word");
        }
        // Read before initIndicatorAndPager because both the selected title color and the
        // indicator line color come from this field.
        themeColor = ServerConfig.getThemeColor(view.getContext());
        // With no items neither the navigator nor the adapter is set, so the pager stays empty.
        if (searchItems.size() > 0){
            initIndicatorAndPager();
        }
    }
    
    private void initIndicatorAndPager(){
        //指示器
        pagerNavigator = new PagerNavigator(searchItems);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setSkimOver(true);
        navigator.setAdapter(pagerNavigator);
        //适配器
        adapter = new SearchViewPagerAdapter(getContext(), getChildFragmentManager(), searchItems, searchKey);
        // Keeps up to 8 pages on each side of the current one alive. With 17 or fewer items every
        // page stays created while swiping.
        viewpager.setOffscreenPageLimit(8);
        viewpager.setAdapter(adapter);
        //绑定
        magicIndicator.setNavigator(navigator);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        
            @Override
            public void onPageSelected(int position) {
                // Stops any video still playing on the page being left, so playback does not
                // continue off screen.
                GSYVideoManager.releaseAllVideos();//当用户左右切换页面时销毁视频播放
                magicIndicator.onPageSelected(position);
            }
        
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }
    
    /**
     * Builds the tab titles and the underline for the strip. It reads the outer fragment's
     * themeColor and viewpager, so it must only be created after onViewCreated has set both.
     */
    private class PagerNavigator extends CommonNavigatorAdapter{
        private List<SearchItems> searchItems;
        
        PagerNavigator(List<SearchItems> searchItems) {
            this.searchItems = searchItems;
        }
        
        @Override
        public int getCount() {
            // A null list gives zero tabs instead of throwing.
            return searchItems == null ? 0 : searchItems.size();
        }
        
        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(searchItems.get(index).name);
            // Clicking a tab selects the page at the same index. The indices line up because the
            // navigator and the adapter share one list.
            colorTransitionPagerTitleView.setOnClickListener(v -> viewpager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }
        
        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the fixed 50dp width set on the next line rather than matching
            // the title width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(CommonUtils.dip2px(context, 50));
            indicator.setLineHeight(CommonUtils.dip2px(context, 2));
            indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }
}
