/*
 * Shows a banner carousel above a tabbed pager of news categories, both fetched for one plate id.
 * onViewCreated works out the plate id from the arguments, a JSON parameter or the bottom
 * configuration. It then starts two independent requests whose results are handled on the main
 * thread: one fills and sizes the banner and its dot indicator, the other filters the category
 * list and builds the MagicIndicator tabs and the ViewPager of child fragments. Both subscriptions
 * go into one Disposables instance that is cleared with the view. Page changes in the inner pager,
 * or in an outer ViewPager hosting this fragment, release all GSY video players.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravanex.android.banner.Banner;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the TMNewsMainCallback, so its owner can switch tabs, rename the regional tab and route
 * back presses here.
 */
public class BannerSubMainFragment extends TMFragment implements TMNewsMainCallback {
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private Banner mBanner;
    private BannerLiveAdapter adapter;
    private DotNavigator navigator;
    private MagicIndicator bannerIndicator;
    private PagerNavigator pagerNavigator;
    /**
     * A plateId of 0 means no plate was given yet. buildType stays 0 unless the JSON parameter
     * supplies one, and both are sent with the category request.
     */
    private int plateId, buildType;
    private Disposables disposables = new Disposables();
    private String parameter;
    private int themeColor;
    /**
     * Becomes true once a listener is attached to a parent ViewPager, so later resumes do not
     * attach a second one.
     */
    private boolean mHasAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_banner_sub_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        mBanner = view.findViewById(R.id.banner);
        bannerIndicator = view.findViewById(R.id.banner_indicator);
        themeColor = ServerConfig.getThemeColor(view.getContext());
        NewsUtils.initModule(getContext());

        Bundle args = getArguments();
        if (args != null) {
            // getInt yields 0 when the key is absent, which sends control into the fallbacks
            // below.
            plateId = args.getInt("plate_id");
            parameter = args.getString("json_parameter");
        }
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        // The JSON parameter takes precedence: when it is non-empty, bottomConfig.plateId3 is
        // never consulted, even if the JSON fails to parse.
        if (plateId == 0) {
            if (!TextUtils.isEmpty(parameter)) {
                try {
                    ServiceConfigResp serviceConfigResp = new Gson().fromJson(parameter, ServiceConfigResp.class);
                    if (serviceConfigResp != null) {
                        // A null or non-numeric plantId throws here and is caught, leaving plateId
                        // at 0 and buildType unparsed at 0.
                        plateId = Integer.parseInt(serviceConfigResp.plantId);
                        if (serviceConfigResp.buildType != null) {
                            buildType = Integer.parseInt(serviceConfigResp.buildType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bottomConfig != null && !TextUtils.isEmpty(bottomConfig.plateId3)) {
                try {
                    plateId = Integer.parseInt(bottomConfig.plateId3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Both requests read plateId, so they must run after it is resolved. Their responses are
        // independent and may arrive in either order.
        loadBanner();
        loadData();
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getCategoryByPlateId(
                        ServerConfig.getUserId(getContext()), plateId, buildType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(category -> {
                    // Only a non-empty list builds the tabs and pager. An empty result or a
                    // request error (only printed) leaves the pager without an adapter.
                    if (category != null && !category.categoryList.isEmpty()) {
                        loadCategory(category.categoryList);
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void loadBanner() {
        Disposable disposable = Api.getInstance().service.getIndexListV2(plateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plates -> {
                    // Only the first plate of the response drives the banner.
                    if (plates.plateList != null && !plates.plateList.isEmpty()) {
                        setBanner(plates.plateList.get(0));
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);

    }

    private void setBanner(Plates.Plate plate) {
        // Cycles automatically every 5000 ms with slowed page scrolling, and keeps up to 10
        // off-screen pages alive.
        mBanner.setCyclicEnable(true);
        mBanner.setAutoInterval(5000);
        mBanner.setScrollDurationFactor(8.0);
        mBanner.setOffscreenPageLimit(10);
        mBanner.setClipToPadding(false);
        // With clipToPadding off, neighbouring pages show inside the 16dp side paddings, spaced
        // 8dp apart.
        mBanner.setPadding(CommonUtils.dip2px(getContext(), 16), 0, CommonUtils.dip2px(getContext(), 16), 0);
        mBanner.setPageMargin(CommonUtils.dip2px(getContext(), 8));
        // Each call builds a fresh adapter, so any earlier adapter and its data are discarded.
        adapter = new BannerLiveAdapter(getContext(), 5);
        mBanner.setAdapter(adapter);

        // Style 3 gets no dots. For other styles, style 2 draws the selected dot as a rounded
        // rectangle.
        if (plate.bannerStyle != 3) {
            navigator = new DotNavigator(getContext());
            navigator.setDotGravity(3);
            navigator.setCircleColor(themeColor);
            navigator.setCircleSpacing(UIUtils.dip2px(getContext(), 9));
            navigator.setSelectRoundRect(plate.bannerStyle == 2);
            bannerIndicator.setNavigator(navigator);
            // Only selection and scroll-state changes are forwarded to the dot indicator, not
            // scroll offsets.
            mBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    bannerIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    bannerIndicator.onPageScrollStateChanged(state);
                }
            });
            bannerIndicator.setVisibility(View.VISIBLE);
        } else {
            bannerIndicator.setVisibility(View.GONE);
        }

        // Width-to-height ratio used when the plate supplies none.
        double dynamicRate = 1.77d;
        if (plate.extendStyle != null) {
            if (!TextUtils.isEmpty(plate.extendStyle.dynamicRate)) {
                String[] arr = plate.extendStyle.dynamicRate.split(":");
                if (arr.length == 2) {
                    // For example, "16:9" gives 16 / 9 ≈ 1.778. A value without exactly one colon
                    // keeps 1.77.
                    dynamicRate = Double.parseDouble(arr[0]) / Double.parseDouble(arr[1]);
                }
            }
            // Titles show only when isTitleShown is 0.
            adapter.setShowTitle(plate.extendStyle.isTitleShown == 0);
            // When extendStyle exists, this overrides the earlier visibility choice: the dots hide
            // for style 3 or when isTitleShown is 1.
            if (plate.bannerStyle == 3 || plate.extendStyle.isTitleShown == 1) {
                bannerIndicator.setVisibility(View.GONE);
            } else {
                bannerIndicator.setVisibility(View.VISIBLE);
            }
        }

        int width = UIUtils.getWindowWidth(getContext());
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        // For example, a 1080 px window with ratio 1.778 gives 607 px, and with the default 1.77
        // it gives 610 px.
        params.height = (int) (width / dynamicRate);
        mBanner.setLayoutParams(params);

        // Data, icon, name and header flag are applied, and the dots resized, only when needUpdate
        // accepts the new list.
        if (adapter.needUpdate(plate.serviceLists)) {
            adapter.setData(plate.serviceLists);
            adapter.setIcon(plate.icon);
            adapter.setPlateName(plate.plateName);
            adapter.setIsShowHead(plate.isShowHeader);
            adapter.notifyDataSetChanged();
            mBanner.autoPay();
            int count = plate.serviceLists != null ? plate.serviceLists.size() : 0;
            // No dot navigator exists for banner style 3
            if (navigator != null) {
                // With zero or one item the dots turn INVISIBLE rather than GONE, so the indicator
                // keeps its layout space.
                if (count > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                navigator.setSelectRoundRect(plate.bannerStyle == 2);
                navigator.setCircleCount(count);
                navigator.notifyDataSetChanged();
            }
        }

    }

    private void loadCategory(List<PCategory.Category> categoryList) {
        try {
            // Guards against an empty list from a caller. loadData already skips empty lists.
            if (categoryList.isEmpty()) {
                return;
            }
            // Categories whose optional module is not bundled are dropped
            boolean hasLive = true, hasMatrix = true, hasVideo = true;
            // Each probe asks the context class loader for one fragment class; a
            // ClassNotFoundException marks that module absent.
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
            } catch (ClassNotFoundException exception) {
                hasLive = false;
            }
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
            } catch (ClassNotFoundException exception) {
                hasMatrix = false;
            }
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
            } catch (ClassNotFoundException exception) {
                hasVideo = false;
            }
            // Removing through the iterator edits the caller's list in place without a
            // ConcurrentModificationException. That same list later backs both the tabs and the
            // pages.
            Iterator<PCategory.Category> iterator = categoryList.iterator();
            while (iterator.hasNext()) {
                PCategory.Category category = iterator.next();
                // Categories with isShow 2 are dropped first, whatever modules are present.
                if (category.isShow == 2) {
                    iterator.remove();
                } else if (NewsUtils.isLiveFuc(category) && !hasLive) {
                    iterator.remove();
                } else if (NewsUtils.isMatrix(category) && !hasMatrix) {
                    iterator.remove();
                } else if (NewsUtils.isShortVideo(category) && !hasVideo) {
                    iterator.remove();
                } else {
                    // fragmentName is resolved only for categories that survive the filtering.
                    category.fragmentName = CategoryHelper.getFragmentName(category);
                }
            }
            initIndicatorAndPager(categoryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Posts the string event on the default EventBus before the superclass pause runs.
        EventBus.getDefault().post("stop_tv_original");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing here ties the two subscriptions started in onViewCreated to the view's
        // lifetime, so late responses are not delivered to views that are gone.
        disposables.clear();
        super.onDestroyView();
    }

    private void initIndicatorAndPager(List<PCategory.Category> categoryList) {
        // The title adapter and the page adapter share one list, so tab index i and page i always
        // refer to the same category.
        pagerNavigator = new PagerNavigator(categoryList);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        // With five or fewer tabs, adjust mode spreads them across the full width instead of
        // letting them scroll.
        if (categoryList.size() <= 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(pagerNavigator);
        TMNewsMainAdapter mainAdapter = new TMNewsMainAdapter(getContext(),
                getChildFragmentManager(), categoryList);
        mViewPager.setAdapter(mainAdapter);
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Players are released on every tab switch, before the indicator moves, so
                // playback does not continue on a hidden page.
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
    public void scrollItem(int index, boolean smoothScroller) {
        // Only the pager moves. The tab indicator follows through the page-change listener added
        // in initIndicatorAndPager.
        mViewPager.setCurrentItem(index, smoothScroller);
    }

    @Override
    public void refreshTitle(String name) {
        // pagerNavigator is null until the category response has built the pager, so this must
        // only be called after that. Every tab whose typeName is "regionalRecommend" gets the new
        // name, and the titles are then rebuilt.
        for (PCategory.Category category : pagerNavigator.categoryList) {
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
        public IPagerTitleView getTitleView(Context context, int index) {
            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            // The title layout is inflated with no parent and sized explicitly through the
            // FrameLayout params below.
            View titleRoot = LayoutInflater.from(context).inflate(R.layout.tm_qing_news_layout_pager_title, null);
            ImageView image = titleRoot.findViewById(R.id.title_img);
            TextView title = titleRoot.findViewById(R.id.title_text);
            Glide.with(context).load(categoryList.get(index).head_icon).into(image);
            title.setText(categoryList.get(index).plateName);
            // Each tab is a fixed width of the window: for example, 1080 / 5.3 ≈ 203.8 gives 203
            // px, so about five tabs fit on screen.
            int titleViewWidth = (int) (UIUtils.getWindowWidth(context) / 5.3);
            commonPagerTitleView.setContentView(titleRoot,
                    new FrameLayout.LayoutParams(titleViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    // The same grey colour is set on selection and deselection, so the title
                    // colour does not change between states.
                    title.setTextColor(0xFF9B9B9B);
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    title.setTextColor(0xFF9B9B9B);
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });

            // Tapping a tab selects its page, and the indicator then updates through the pager
            // listener.
            commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the underline at the fixed 55dp width set below, not at the width
            // of the title.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setLineWidth(CommonUtils.dip2px(context, 55));
            linePagerIndicator.setLineHeight(CommonUtils.dip2px(context, 3));
            linePagerIndicator.setColors(themeColor);
            return linePagerIndicator;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent check is retried on each resume until a listener is actually attached.
        if (!mHasAdd) {
            hookParentViewPager();
        }
    }

    private void hookParentViewPager() {
        // Only when this fragment's root view sits directly inside a ViewPager is a listener
        // added, so switching outer pages releases every video player.
        if (getView() != null && getView().getParent() instanceof ViewPager) {
            ((ViewPager) getView().getParent()).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    GSYVideoManager.releaseAllVideos();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Set only after a successful attach. Without a ViewPager parent the flag stays false.
            mHasAdd = true;
        }
    }
}
