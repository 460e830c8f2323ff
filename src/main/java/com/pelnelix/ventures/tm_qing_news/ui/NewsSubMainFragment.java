/*
 * Turns a JSON list of news categories into a tab strip over a ViewPager of category pages.
 * onViewCreated reads the JSON from the arguments and passes it to loadCategory. loadCategory
 * parses the list, drops hidden categories and those whose optional module class cannot be loaded,
 * and records a fragment name for each remaining one. It then either computes per-tab margins
 * (four tabs or fewer) before building the pager, or builds the pager directly. PagerNavigator and
 * a page-change listener keep the MagicIndicator in step with the ViewPager, and page switches
 * here or in a parent ViewPager release all playing videos.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.IndicatorMarginResp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_qing_news.widget.NewsTagTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据 Category 布局、集成 ViewPager 的 Fragment
 */

public class NewsSubMainFragment extends TMFragment implements TMNewsMainCallback {

    /**
     * Argument key under which the category list arrives as a JSON array of PCategory.Category.
     */
    public static final String CATEGORY_LIST = "category_list";

    //是否已监听父 ViewPager
    private boolean mHasAdd;

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    private PagerNavigator pagerNavigator;

    /**
     * Per-tab left and right margins, filled only by initIndicatorMargin and handed to each
     * NewsTagTitleView with its tab index. The list stays empty when there are more than four
     * tabs.
     */
    private List<IndicatorMarginResp> marginRespList;

    private boolean openAverage;
    private int themeColor;

    private Typeface mTypeface;

    public NewsSubMainFragment() {
        marginRespList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_sub_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        themeColor = ServerConfig.getThemeColor(view.getContext());

        // Without arguments nothing is loaded, and the pager never gets an adapter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString(CATEGORY_LIST);
            loadCategory(json);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getContext() != null) {
            try {
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "TitleFont.ttc");
            } catch (Exception ignore) {
            }
        }

    }

    private void loadCategory(String json) {
        // A null or empty string leaves the screen without tabs. Malformed JSON is caught by the
        // outer catch below.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        List<PCategory.Category> list;
        try {
            PCategory.Category[] categories = new Gson().fromJson(json, PCategory.Category[].class);
            list = new ArrayList<>(Arrays.asList(categories));
            // Returning here skips the pager setup entirely, so an empty array shows no tabs.
            if (list.isEmpty()) {
                return;
            }

            // Each probe asks the context class loader for an optional module's fragment class. A
            // ClassNotFoundException leaves the flag false, and the loop below then removes the
            // categories that need that module.
            boolean hasLive = false;
            try {
                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
                hasLive = true;
            } catch (ClassNotFoundException ignore) {
                //假如加载模块不存在，则抛ClassNotFoundException
            }

            boolean hasMatrix = false;
            try {
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
                hasMatrix = true;
            } catch (ClassNotFoundException ignore) {
            }

            boolean hasShortVideo = false;
            try {
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
                hasShortVideo = true;
            } catch (ClassNotFoundException ignore) {
            }

            Iterator<PCategory.Category> iterator = list.iterator();
            while (iterator.hasNext()) {
                PCategory.Category category = iterator.next();
                // Removal goes through the iterator so the list can change during the walk. A
                // category whose isShow equals 2 is dropped.
                if (category.isShow == 2) {
                    iterator.remove();
                    continue;
                }
                if (NewsUtils.isLiveFuc(category) && !hasLive) {
                    iterator.remove();
                    continue;
                }
                if (NewsUtils.isMatrix(category) && !hasMatrix) {
                    iterator.remove();
                    continue;
                }
                if (NewsUtils.isShortVideo(category) && !hasShortVideo) {
                    iterator.remove();
                    continue;
                }
                // Only categories that pass every filter reach this line and get a fragmentName
                // from CategoryHelper.
                category.fragmentName = CategoryHelper.getFragmentName(category);
            }
            //当tab不多于4个时，需要设置平均分布,list.size()+1 除以将宽度分割为几份
            if (list.size() <= 4) {
                openAverage = true;
                initIndicatorMargin(list);
                return;
            }
            initIndicatorAndPager(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        //暂停子页面视频
        EventBus.getDefault().post("stop_tv_original");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //只在tabCount <= 4 的时候使用
    private void initIndicatorMargin(List<PCategory.Category> categories) {
        // Measures each title at 18 dp text size, plus 10 dp padding, against the window width
        // less 6 dp, then shares the leftover width out as margins.
        int windowWidth = UIUtils.getWindowWidth(getContext()) - UIUtils.dip2px(getContext(), 6);
        int disPadding = UIUtils.dip2px(getContext(), 10);
        Paint paint = new Paint();
        paint.setTextSize(UIUtils.dip2px(getContext(), 18));
        int distance = 0;

        int hasLess = 0;
        for (PCategory.Category category : categories) {
            int textWidth = (int) paint.measureText(category.plateName);
            distance += textWidth;
            distance += disPadding;

            // hasLess counts the characters beyond four in each title. For example, titles of 6
            // and 3 characters give 2, which later adds 2 dp to most margins.
            if (category.plateName.length() > 4) {
                hasLess += (category.plateName.length() - 4);
            }
        }

        int left = windowWidth - distance;
        // When no title is longer than four characters, 1 dp more is held back from the leftover
        // width.
        if (hasLess == 0) {
            left -= UIUtils.dip2px(getContext(), 1);
        }

        // Example at density 1 with a 360 px window: windowWidth is 354, and three titles
        // measuring 36 px each make distance 3 × 46 = 138. hasLess is 0, so left is 354 - 138 - 1
        // = 215. partSize is then 4 and margin is 53, so the tabs get left/right margins of 53/26,
        // 26/26 and 26/53. If left is zero or negative, no margins are added.
        if (left > 0) {
            int partSize = categories.size() + 1;
            for (int i = 0; i < categories.size(); i++) {
                IndicatorMarginResp resp = new IndicatorMarginResp();
                // A lone tab gets left / 2 on both sides, since partSize is 2.
                if (categories.size() == 1) {
                    resp.leftMargin = resp.rightMargin = left / partSize;
                    marginRespList.add(resp);
                    continue;
                }
                int margin = left / partSize;
                int less = UIUtils.dip2px(getContext(), 1f * hasLess);
                if (i == 0) {
                    resp.leftMargin = margin + less;
                    resp.rightMargin = margin / 2 + less;
                } else if (i == categories.size() - 1) {
                    resp.leftMargin = margin / 2 + less;
                    // The last tab's right margin gets the full share, without the extra less.
                    resp.rightMargin = margin;
                } else {
                    resp.leftMargin = margin / 2 + less;
                    resp.rightMargin = margin / 2 + less;
                }
                marginRespList.add(resp);
            }
        }
        // Runs whether or not any margins were added.
        initIndicatorAndPager(categories);
    }

    private void initIndicatorAndPager(List<PCategory.Category> categories) {
        // Kept in a field so that refreshTitle can rename titles later.
        pagerNavigator = new PagerNavigator(categories);
        CommonNavigator indicator = new CommonNavigator(getContext());
        indicator.setSkimOver(true);
        indicator.setAdapter(pagerNavigator);

        TMNewsMainAdapter newsAdapter = new TMNewsMainAdapter(getContext(), getChildFragmentManager(), categories);
        // Keeps up to eight pages on each side of the current one alive, instead of recreating
        // them when swiping.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(newsAdapter);
        mViewPager.setCurrentItem(0);
        magicIndicator.setNavigator(indicator);

        // Logs a page visit for the first tab, the one shown first. This reads categories.get(0),
        // so the list must not be empty here.
        StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(getContext()),
                "" + categories.get(0).plateId, categories.get(0).plateName, 0, 1,
                1, "" + 0, "4", "", "" + categories.get(0).plateId);


        // The CommonNavigator is not bound to the ViewPager, so every pager event is forwarded to
        // the MagicIndicator by hand.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                //切换tab停止视频
                GSYVideoManager.releaseAllVideos();
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void scrollItem(int index, boolean smoothScroll) {
        // Needs the adapter set by initIndicatorAndPager. ViewPager clamps an index that falls
        // outside 0 to count - 1.
        mViewPager.setCurrentItem(index, smoothScroll);
    }

    @Override
    public void refreshTitle(String name) {
        // pagerNavigator stays null until the categories have loaded, so this call must come after
        // that. Every category of type regionalRecommend takes the new name, and
        // notifyDataSetChanged rebuilds the titles.
        List<PCategory.Category> categoryList = pagerNavigator.categoryList;
        for (PCategory.Category category : categoryList) {
            if ("regionalRecommend".equals(category.typeName)) {
                category.plateName = name;
            }
        }
        pagerNavigator.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPress() {
        return FragmentBackHelper.handleBackPress(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mHasAdd stays false until a parent ViewPager is found. The hook is therefore retried on
        // every resume until then, and attached only once after that.
        if (!mHasAdd){
            hookParentViewPager();
        }
    }

    //监听父 ViewPager 的页面切换，停止视频
    private void hookParentViewPager() {
        if (getView() == null) {
            return;
        }
        // Only a root view whose direct parent is a ViewPager gets hooked.
        if (getView().getParent() instanceof ViewPager) {
            ((ViewPager) getView().getParent()).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //切换tab停止视频
                    GSYVideoManager.releaseAllVideos();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mHasAdd = true;
        }
    }


    /**
     * Builds each tab as a NewsTagTitleView wrapping a SimplePagerTitleView. The list is fixed at
     * construction, but refreshTitle can rename its entries.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private final List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView titleView = new SimplePagerTitleView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setSelectedColor(Color.WHITE);
            titleView.setNormalColor(0xFF9B9B9B);
            titleView.setText(categoryList.get(index).plateName);
            // The wrapper receives the whole margin list together with its own index to look up
            // its margins.
            NewsTagTitleView newsTagTitleView = new NewsTagTitleView(context, marginRespList, index);
            newsTagTitleView.setThemeColor(themeColor);
            newsTagTitleView.setInnerTitleView(titleView);
            // Tapping a tab moves the pager, and the pager's listener then updates the indicator.
            newsTagTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
            return newsTagTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No separate indicator view is provided.
            return null;
        }
    }
}
