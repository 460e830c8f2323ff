/*
 * Builds a discovery screen with a collapsing header, a sticky tab strip and a four-column list of
 * services. The header holds a banner carousel and a paged icon grid. onActivityCreated wires the
 * header and refresh behaviour, reads the theme colour, prepares the list, then calls loadData.
 * loadData fetches plates through Api and passes them to handleSrc, which fills the banner from
 * plate 0, the grid from plate 1, and the tabs and list rows from plate 2 onward. The tabs and
 * list stay in step both ways: scrolling selects the tab whose plateName matches the top row, and
 * tapping a tab scrolls the list to that plate's first row.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_discover.adapter.PagerGridAdapter2;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_discover.network.Api;
import com.pelnelix.ventures.tm_discover.pojo.PlaceholderData;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;
import com.pelnelix.ventures.tm_discover.viewbinder.PlaceholderBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.ServiceViewBinder3;
import com.pelnelix.ventures.tm_discover.viewbinder.TitleViewBinder3;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TMDiscoverMain3Fragment extends TMFragment {
    private AppBarLayout mAppBarLayout;
    private ViewGroup mRootGroup;
    private RecyclerView mRecyclerView;
    private RecyclerView mPagerGrid;
    private MultiTypeAdapter mAdapter;
    private MagicIndicator mGridIndicator;
    private ViewGroup mBannerContainer;
    /**
     * Every load subscription is added here, while mLoadDisposable holds only the latest one.
     */
    private Disposables mDisposables = new Disposables();
    private Disposable mLoadDisposable;
    private TextView mTvTitle;
    private TextView mTvTitle2;
    private MagicIndicator mListIndicator;
    private ListNavigator mListNavigator;
    private SwipeRefreshLayout mRefreshLayout;
    private Banner mBanner;
    private MagicIndicator mBannerIndicator;

    /**
     * Parsed from the stored theme colour string in onActivityCreated; the dot indicators, the
     * selected tab text and the tab highlight all read it, so it must be set before loadData runs.
     */
    private int mThemeColor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_main3_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only caches views here; all wiring waits for onActivityCreated.
        mRootGroup = view.findViewById(R.id.root_group);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mPagerGrid = view.findViewById(R.id.pager_grid);
        mGridIndicator = view.findViewById(R.id.grid_indicator);
        mListIndicator = view.findViewById(R.id.list_indicator);
        mTvTitle = view.findViewById(R.id.toolbar_tv);
        mTvTitle2 = view.findViewById(R.id.title2);
        mBanner = view.findViewById(R.id.banner_vp);
        mBannerIndicator = view.findViewById(R.id.banner_indicator);
        mAppBarLayout = view.findViewById(R.id.app_bar_layout);
        mBannerContainer = view.findViewById(R.id.banner_container);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onDestroyView() {
        // Disposing the in-flight load stops its callbacks from touching views that no longer
        // exist once the view is torn down.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
            mLoadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TmDevkit.init(getContext());
        // Order matters: mThemeColor must be set before loadData builds indicators with it, and
        // initListView must create mAdapter before a result can arrive.
        initTopAndRefresh();
        mThemeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getContext()));
        initListView();
        loadData();
    }


    /**
     * Reuses the existing adapter on reloads, so carousel settings are applied only once; each
     * call installs a fresh DotNavigator and adds a page listener that forwards selection and
     * scroll state to it.
     */
    private void setBanner(Plates.Plate lunboPlate){
        BannerAdapter adapter;
        if (mBanner.getAdapter() == null){
            adapter = new BannerAdapter();
            mBanner.setCyclicEnable(true);
            mBanner.setAutoInterval(5000);
            mBanner.setScrollDurationFactor(5);
            mBanner.setAdapter(adapter);
        }else {
            adapter = (BannerAdapter) mBanner.getAdapter();
        }
        DotNavigator indicator = new DotNavigator(getContext());
        indicator.setCircleColor(mThemeColor);
        mBannerIndicator.setNavigator(indicator);
        mBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mBannerIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mBannerIndicator.onPageScrollStateChanged(state);
            }
        });
        // Plate 0 must carry a non-null service list, because its size and contents are read
        // directly.
        adapter.setData(lunboPlate.serviceLists);
        adapter.notifyDataSetChanged();
        mBanner.autoPay();

        int itemCount = lunboPlate.serviceLists.size();
        indicator.setCircleCount(itemCount);
        indicator.notifyDataSetChanged();
        // Dots are shown only for two or more slides; INVISIBLE rather than GONE keeps the
        // indicator's space in the layout.
        if (itemCount <= 1){
            mBannerIndicator.setVisibility(View.INVISIBLE);
        }else {
            mBannerIndicator.setVisibility(View.VISIBLE);
        }

    }

    private void initTopAndRefresh() {
        // The spinner starts on because onActivityCreated calls loadData right after this; a
        // pull-to-refresh calls loadData again.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
        FragmentActivity activity = getActivity();

        if (activity instanceof TitleChange){
            ((TitleChange) getActivity()).hideTitle();
        }

        if (activity != null) {
            TMStatusBarUtil.translucentStatusBar(activity,true);
            // The title grows by the status bar height and pads its text down by the same amount,
            // so its text sits below the translucent status bar.
            int statusBarHeight = (int) CommonUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = mTvTitle.getLayoutParams();
            layoutParams.height += statusBarHeight;
            mTvTitle.setPadding(0, statusBarHeight, 0, 0);
            mTvTitle.setLayoutParams(layoutParams);
            // For example, a 48px title plus a 24px status bar gives 72px; with a 40px strip, the
            // minimum height is 112px.
            int minHeight = layoutParams.height + mListIndicator.getLayoutParams().height;
            mListIndicator.setMinimumHeight(minHeight);
        }
        // Fades the title background in as the header collapses: ratio is the scrolled distance
        // over the banner container height, capped at 1.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            float totalScrollRangex = mBannerContainer.getHeight();
            float ratio = 0;
            // The banner container reports zero height before layout, so the ratio stays 0 instead
            // of dividing by zero.
            if (totalScrollRangex != 0) {
                ratio = Math.min(1, Math.abs(verticalOffset) * 1.f / totalScrollRangex);
            }
            int alpha = (int) (ratio * 255);
            // Shifting alpha into the top byte can set the sign bit, which is how Android stores
            // ARGB ints, so no masking is needed. For example, offset -150 on a 300px container
            // gives ratio 0.5, alpha 127, and colour 0x7FFFFFFF.
            int color = alpha << 24;
            color = color | 0xffffff;
            // White text suits the banner behind a mostly clear bar; past 0.7 the bar is nearly
            // opaque white, so the text turns dark.
            if (ratio <= 0.7){
                mTvTitle.setTextColor(Color.WHITE);
            }else{
                mTvTitle.setTextColor(Color.parseColor("#333333"));
            }
            mTvTitle.setBackgroundColor(color);
            //处于顶部才能刷新
            mRefreshLayout.setEnabled(verticalOffset >= 0);

        });
    }

    /**
     * Installs an empty Items list; loadData later casts getItems() to Items and refills that same
     * instance.
     */
    private void initListView() {
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(new Items());
        mAdapter.register(TitleType.class, new TitleViewBinder3());
        mAdapter.register(Plates.Service.class, new ServiceViewBinder3());
        mAdapter.register(PlaceholderData.class, new PlaceholderBinder());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object o = mAdapter.getItems().get(position);
                // Full-width types take all four spans, so each title or placeholder sits on its
                // own row while services fill four per row.
                if (o instanceof WeatherPlate || o instanceof Plates.Plate || o instanceof TitleType || o instanceof PlaceholderData){
                    return 4;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new ListIndicatorScroll());
    }






    /**
     * A null service list counts as zero items. The grid shows 2 rows by 4 columns, so it holds 8
     * items per page.
     */
    private void setPagerGrid(Plates.Plate plate){

        int itemCount = plate.serviceLists != null ? plate.serviceLists.size() : 0;

        DotNavigator indicator = new DotNavigator(getContext());
        indicator.setCircleColor(mThemeColor);
        mGridIndicator.setNavigator(indicator);
        // This is a ceiling division by 8: 13 items give (13 + 7) / 8 = 2 pages, 8 give 1, and 0
        // give 0.
        int pageCount = (itemCount + 7) / 8;

        indicator.setCircleCount(pageCount);
        if (itemCount > 8){
            mGridIndicator.setVisibility(View.VISIBLE);
        }else {
            mGridIndicator.setVisibility(View.INVISIBLE);
        }

        PagerGridAdapter2 adapter;
        // The layout manager, snap helper and page listener are set up only when the first adapter
        // is created; later loads only replace the data. The listener looks up mGridIndicator when
        // called, so it reaches whichever navigator was installed last.
        if (mPagerGrid.getAdapter() == null){
            PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
            mPagerGrid.setLayoutManager(pagerGridLayoutManager);
            PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
            pagerGridSnapHelper.attachToRecyclerView(mPagerGrid);
            pagerGridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int allPageSize) {
                }
                @Override
                public void onPageSelect(int pageIndex) {
                    mGridIndicator.onPageSelected(pageIndex);
                }
            });
            adapter = new PagerGridAdapter2();
            mPagerGrid.setAdapter(adapter);
        }else {
            adapter = (PagerGridAdapter2) mPagerGrid.getAdapter();
        }
        adapter.setDatas(plate.serviceLists);
    }


    /**
     * Receives plates from index 2 onward, including any the list leaves out, so every such plate
     * gets a tab. mListNavigator is replaced on each load, and the scroll listener reads the
     * current one.
     */
    private void setListIndicator(List<Plates.Plate> plates) {

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        mListNavigator = new ListNavigator(plates);
        commonNavigator.setAdapter(mListNavigator);
        mListIndicator.setNavigator(commonNavigator);

    }

    private void loadData() {

       // Cancels an earlier request still in flight, so a pull-to-refresh and the first load
       // cannot both apply results.
       if (mLoadDisposable != null) {
           mLoadDisposable.dispose();
       }
       // observeOn comes before map, so handleSrc runs on the main thread; it needs to, because it
       // updates the banner, grid and tabs and reads view heights.
       Disposable subscribe = Api.getInstance().service.getIndex(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((Function<Plates, Items>) plates -> {
                    if (plates == null || plates.plateList == null || plates.plateList.isEmpty()) {
                        // Throwing here sends an empty response to the error consumer, which only
                        // stops the spinner and leaves the previous rows shown.
                        throw new IllegalArgumentException("服务数据异常");
                    }
                    return handleSrc(plates);
                })
                .subscribe(newItems -> {
                    mTvTitle2.setText(R.string.tm_discover_title);
                    // Replaces the contents in place and notifies the adapter once, so the adapter
                    // keeps the same list object.
                    Items items = (Items) mAdapter.getItems();
                    items.clear();
                    items.addAll(newItems);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.setRefreshing(false);
                });


        mLoadDisposable = subscribe;
        mDisposables.add(subscribe);

    }


    /**
     * Plate 0 feeds the banner, plate 1 the grid when present, and plates from index 2 the tabs
     * and list. In the list, plates with the weather or banner2 template and plates without
     * services are skipped.
     */
    private Items handleSrc(Plates plates) {
        List<Plates.Plate> plateList = plates.plateList;
        setBanner(plateList.get(0));

        if (plates.plateList.size() > 1){
            Plates.Plate plate = plates.plateList.get(1);
            setPagerGrid(plate);
        }
        if (plates.plateList.size() > 2){
            List<Plates.Plate> strings = plates.plateList.subList(2, plates.plateList.size());
            setListIndicator(strings);
        }
        Items items = new Items();
        for (int i = 2; i < plates.plateList.size(); i++) {
            Plates.Plate p = plates.plateList.get(i);
            if ("weather".equals(p.templateName) || "banner2".equals(p.templateName)){
                continue;
            }
            if (p.serviceLists != null && !p.serviceLists.isEmpty()) {
                // The first list plate gets no title row; the tab strip already labels it. This is
                // why the click handler adds no title row for the first plate.
                if (i != 2){
                    TitleType titleType = new TitleType();
                    titleType.title = p.plateName;
                    items.add(titleType);
                }
                for (Plates.Service service : p.serviceLists) {
                    // Each service is stamped with its plate name, so the scroll listener can map
                    // any service row to its tab.
                    service.plateName = p.plateName;
                    items.add(service);
                }
            }
        }
        // overLapItemCount is the number of four-wide rows of the last plate, a ceiling division:
        // 6 services give (6 + 3) / 4 = 2 rows.
        int overLapItemCount = 0;
        if (plates.plateList.size() > 2){
            Plates.Plate bottomPlate = plates.plateList.get(plates.plateList.size() - 1);
            int serviceSize = bottomPlate.serviceLists == null ? 0 : bottomPlate.serviceLists.size();
            overLapItemCount = (serviceSize + 3) / 4;
        }
        // The placeholder takes the space under the title and tabs, minus one 58dp row and 58dp
        // for each row of the last plate. For example, root 1800px, title 200px, tabs 120px, 58dp
        // as 174px and 2 rows give 1800 - 200 - 120 - 174 - 348 = 958px. Nothing clamps the
        // result, so it can be zero or negative.
        int placeholderHeight = mRootGroup.getHeight() - mTvTitle.getHeight() - mListIndicator.getHeight()
                - CommonUtils.dip2px(getContext(),58) - overLapItemCount * CommonUtils.dip2px(getContext(), 58);
        PlaceholderData placeholderData = new PlaceholderData();
        placeholderData.height = placeholderHeight;
        items.add(placeholderData);
        return items;
    }

    /**
     * Runs on every scroll event and syncs the tabs to the topmost attached row.
     */
    private class ListIndicatorScroll extends RecyclerView.OnScrollListener{

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getChildCount() > 0){
                View child = recyclerView.getChildAt(0);
                int adapterPosition = recyclerView.getChildAdapterPosition(child);
                Object o = mAdapter.getItems().get(adapterPosition);
                String title = null;
                // Title rows give their own title and service rows give the stamped plate name;
                // the placeholder gives none, so the tab stays as it was.
                if (o instanceof TitleType){
                    title = ((TitleType) o).title;
                }else if (o instanceof Plates.Service){
                    title = ((Plates.Service) o).plateName;
                }
                if (!TextUtils.isEmpty(title) && mListNavigator != null){
                    // indexTitle returns 0 when no name matches, which selects the first tab.
                    int i = mListNavigator.indexTitle(title);
                    mListIndicator.getNavigator().notifyDataSetChanged();
                    mListIndicator.onPageSelected(i);
                }

            }
        }
    }

    /**
     * Tab adapter for the sticky strip: one bold tab per plate, labelled with plateName and
     * coloured with the theme colour when selected.
     */
    private class ListNavigator extends CommonNavigatorAdapter{

        private List<Plates.Plate> mPlateList;

        ListNavigator(List<Plates.Plate> plateList){
            mPlateList = plateList;
        }

        @Override
        public int getCount() {
            return mPlateList == null ? 0 : mPlateList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {

            String title = mPlateList.get(position).plateName;

            SimplePagerTitleView simplePagerTitleView =  new SimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.parseColor("#161616"));
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            simplePagerTitleView.setSelectedColor(mThemeColor);
            simplePagerTitleView.setTypeface(Typeface.create(simplePagerTitleView.getTypeface(), Typeface.BOLD));
            simplePagerTitleView.setText(title);
            // Computes the adapter position of this plate's first row. It adds every earlier
            // listed plate's service count, plus one title row for each except the first plate.
            // For example, position 2 with 3 and 5 services gives 8 + 1 = 9. Plates left out of
            // the list are skipped.
            simplePagerTitleView.setOnClickListener(v -> {
                int pos = 0;
                for (int i = 0; i < position; i++) {
                    Plates.Plate p = mPlateList.get(i);
                    if ("weather".equals(p.templateName) || "banner2".equals(p.templateName)
                            || p.serviceLists == null || p.serviceLists.isEmpty()) {
                        continue;
                    }
                    pos = pos + p.serviceLists.size() + (i != 0 ? 1 : 0);
                }
                // The app bar collapses first so that the target row lands under the pinned strip;
                // stopScroll keeps a running fling from overriding the jump.
                mAppBarLayout.setExpanded(false,true);
                mRecyclerView.stopScroll();
                ((GridLayoutManager)(mRecyclerView.getLayoutManager())).scrollToPositionWithOffset(pos,0);
                mListIndicator.getNavigator().notifyDataSetChanged();
                mListIndicator.onPageSelected(position);

            });


            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws a rounded fill behind the selected tab, using the theme's RGB at alpha 25 of
            // 255; a theme colour of 255,87,34 gives argb(25, 255, 87, 34).
            WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
            wrapPagerIndicator.setRoundRadius(2);
            int b = Color.blue(mThemeColor);
            int g = Color.green(mThemeColor);
            int r = Color.red(mThemeColor);
            wrapPagerIndicator.setFillColor(Color.argb(25,r,g,b));
            return wrapPagerIndicator;
        }

        /**
         * Linear search by plateName in which the first match wins, so duplicate names always
         * resolve to the earliest tab; a null list or no match gives 0.
         */
        private int indexTitle(String title){
            if (mPlateList != null){
               for (int i = 0; i < mPlateList.size(); i++) {
                   Plates.Plate plate = mPlateList.get(i);
                   if (TextUtils.equals(plate.plateName, title)){
                       return i;
                   }
               }
            }

            return 0;
        }
    }


}
