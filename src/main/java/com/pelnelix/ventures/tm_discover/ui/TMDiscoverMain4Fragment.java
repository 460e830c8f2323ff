/*
 * Shows a discovery page built from plates: a weather panel, a paged grid of services and a tabbed
 * list of the remaining plates. onActivityCreated styles the header and list, then fetches the app
 * config, for a fallback area, and the plate index, which handleSrc turns into list items while it
 * also sets up the grid and tabs. On the first resume it asks for coarse location and fetches
 * weather for the located city and district, or for the configured area. Scrolling the list
 * highlights the matching tab, and tapping a tab scrolls to that plate. Requests run on the io
 * scheduler, return to the main thread and are collected in mDisposables.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.PagerGridAdapter2;
import com.pelnelix.ventures.tm_discover.calendar.Lunar;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_discover.network.Api;
import com.pelnelix.ventures.tm_discover.pojo.PlaceholderData;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;
import com.pelnelix.ventures.tm_qing_news.pojo.Weather;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;
import com.pelnelix.ventures.tm_discover.viewbinder.PlaceholderBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.ServiceViewBinder3;
import com.pelnelix.ventures.tm_discover.viewbinder.TitleViewBinder3;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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

public class TMDiscoverMain4Fragment extends TMFragment {

    /**
     * Collects the Rx subscriptions from loadConfig, loadData and getWeather so onDestroyView can
     * clear them in one call.
     */
    private Disposables mDisposables = new Disposables();

    private ViewGroup mRootGroup;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private TextView mTvTitle2;
    private AppBarLayout mAppBarLayout;
    private ViewGroup mBannerContainer;

    // 天气
    private RelativeLayout relateWeather;
    private ImageView iconImage;
    private TextView temperatureText;
    private TextView airText;
    private TextView humidityText;
    private TextView locationText;
    private TextView dateText;
    private TextView updateText;
    /**
     * Fallback region for weather, taken from the app config; it stays null until loadConfig's
     * request succeeds, so a weather request made before then passes null.
     */
    private String area;
    /**
     * Kept in a field so the location callback can stop the client after its first fix.
     */
    private AMapLocationClient locClient;
    /**
     * Makes onResume request the location permission only on this fragment's first resume, not on
     * every return to the screen.
     */
    private boolean isFirstLoad = true;

    private MagicIndicator mGridIndicator;
    private MagicIndicator mListIndicator;
    private RecyclerView mPagerGrid;
    /**
     * Adapter of the tab strip, replaced on each successful load that has more than two plates; it
     * is null before that, which is why the scroll listener checks it.
     */
    private ListNavigator mListNavigator;
    /**
     * Theme color parsed in onActivityCreated; the grid dots, the selected tab text and the tab
     * highlight all read it, so it must be set before loadData runs.
     */
    private int mThemeColor;
    /**
     * Holds one flat list of title rows, service cells and a trailing placeholder; its Items
     * instance is reused and refilled by loadData.
     */
    private MultiTypeAdapter mAdapter;

    private View viewMargin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_main4_fragment_layout, container, false);
    }

    /**
     * Only looks up views; listeners, layout managers and data are wired later, in
     * onActivityCreated.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRootGroup = view.findViewById(R.id.root_group);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mPagerGrid = view.findViewById(R.id.pager_grid);
        mGridIndicator = view.findViewById(R.id.grid_indicator);
        mListIndicator = view.findViewById(R.id.list_indicator);
        mTvTitle = view.findViewById(R.id.toolbar_tv);
        mTvTitle2 = view.findViewById(R.id.title2);
        mAppBarLayout = view.findViewById(R.id.app_bar_layout);
        mBannerContainer = view.findViewById(R.id.banner_container);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        relateWeather = view.findViewById(R.id.weather_root);
        iconImage = view.findViewById(R.id.weather_icon);
        temperatureText = view.findViewById(R.id.weather_temperature);
        airText = view.findViewById(R.id.weather_air);
        humidityText = view.findViewById(R.id.weather_humidity);
        locationText = view.findViewById(R.id.weather_location);
        dateText = view.findViewById(R.id.weather_date);
        updateText = view.findViewById(R.id.weather_update);
        viewMargin = view.findViewById(R.id.view_margin);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TmDevkit.init(getContext());
        // 设置顶部透明和刷新组件
        initTopAndRefresh();
        // Must come before initListView and loadData, because the grid and tab colors are read
        // from it.
        mThemeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getContext()));
        initListView();
        loadConfig();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Clears the collected subscriptions before the views their callbacks update are torn
        // down.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Only fills area; a null config or a failed request leaves area unchanged and just prints the
     * error.
     */
    private void loadConfig() {
        Disposable disposable = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfig -> {
                    if (appConfig != null && appConfig.config != null) {
                        area = appConfig.config.area;
                    }

                }, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    private void initTopAndRefresh() {
        // Shows the spinner at once because loadData starts right after; both the success and the
        // error handler of each load turn it off.
        mRefreshLayout.setRefreshing(true);
        // A pull to refresh re-fetches only the plate index; the config and the weather are not
        // reloaded.
        mRefreshLayout.setOnRefreshListener(() -> loadData());

        FragmentActivity activity = getActivity();


        // Hides the host activity's title only when the host implements TitleChange.
        if (activity instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }


        if (activity != null) {
            TMStatusBarUtil.translucentStatusBar(activity, true);
            // With a translucent status bar the content starts under the bar, so the toolbar is
            // made taller by the bar height and padded down by the same amount, keeping its text
            // below the bar.
            int statusBarHeight = (int) CommonUtils.getStatusBarHeight(activity);




            // 顶部 Toolbar 添加状态栏高度的高度
            ViewGroup.LayoutParams params = mTvTitle.getLayoutParams();
            params.height += statusBarHeight;
            mTvTitle.setPadding(0, statusBarHeight, 0, 0);
            mTvTitle.setLayoutParams(params);
            // list_indicator 的最小高度设置为 Toolbar 高度与其自身高度之和
            int height = params.height + mListIndicator.getLayoutParams().height;
            mListIndicator.setMinimumHeight(height);
        }

        // Fades the toolbar background from transparent to white as the app bar collapses over the
        // banner. Example: banner 400px and offset -200 give 0.5, alpha 127 and white text; offset
        // -300 gives 0.75, alpha 191 and dark text; any offset past -400 is capped at 1.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            float fadeInHeight = mBannerContainer.getHeight();
            // Before the banner is laid out its height is 0; the ratio is then kept at 0 to avoid
            // dividing by zero, leaving the toolbar transparent.
            if (0 == fadeInHeight) {
                fadeInHeight = 0;
            } else {
                fadeInHeight = Math.min(1, Math.abs(verticalOffset) * 1.0f / fadeInHeight);
            }
            // Toolbar
            int color = Color.argb((int) (fadeInHeight * 255), 255, 255, 255);
            // The text turns dark once the background is more than 70 percent opaque.
            if (fadeInHeight <= 0.7) {
                mTvTitle.setTextColor(Color.WHITE);
            } else {
                mTvTitle.setTextColor(Color.parseColor("#333333"));
            }
            mTvTitle.setBackgroundColor(color);
            // 刷新组件是否可用，只有全部展开的情况下才启用它
            mRefreshLayout.setEnabled(verticalOffset >= 0);
        });

    }

    /**
     * Registers binders for titles, services and placeholders; the span lookup below must give a
     * size for every type that can be in the list.
     */
    private void initListView() {
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(new Items());
        mAdapter.register(TitleType.class, new TitleViewBinder3());
        mAdapter.register(Plates.Service.class, new ServiceViewBinder3());
        mAdapter.register(PlaceholderData.class, new PlaceholderBinder());

        // RecyclerView 设置
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Titles and the placeholder fill the whole 4-column row, while each service takes
                // one cell, so services lay out four per row.
                Object o = mAdapter.getItems().get(i);
                if (o instanceof WeatherPlate
                        || o instanceof Plates.Plate
                        || o instanceof TitleType
                                || o instanceof PlaceholderData) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Keeps the tab strip in step with the list as it scrolls.
        mRecyclerView.addOnScrollListener(new ListIndicatorScroll());
    }

    /**
     * Fills the horizontal paged grid with the plate's services, 2 rows by 4 columns, so each page
     * holds 8.
     */
    private void setPagerGrid(Plates.Plate plate) {
        // A null serviceLists counts as no services, giving no dots and a hidden indicator.
        int size = plate.serviceLists != null ? plate.serviceLists.size() : 0;
        DotNavigator dotNavigator = new DotNavigator(getContext());
        dotNavigator.setCircleColor(mThemeColor);
        mGridIndicator.setNavigator(dotNavigator);
        // 计算小圆点的个数
        dotNavigator.setCircleCount((size + 7) / 8);
        // 超过一页才显示小圆点
        if (size > 8) {
            // Example: 9 services make (9 + 7) / 8 = 2 pages and 2 dots; 8 or fewer make one page,
            // and the dots are made INVISIBLE, still keeping their space.
            mGridIndicator.setVisibility(View.VISIBLE);
        } else {
            mGridIndicator.setVisibility(View.INVISIBLE);
        }

        // pager grid 数据设置
        PagerGridAdapter2 adapter;
        // The layout manager, snap helper and page listener are set only on the first call; a
        // refresh reuses the existing adapter and only swaps its data, so no second snap helper is
        // attached.
        if (mPagerGrid.getAdapter() == null) {
            PagerGridLayoutManager pagerLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
            mPagerGrid.setLayoutManager(pagerLayoutManager);
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(mPagerGrid);
            pagerLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int allPageSize) {
                }

                @Override
                public void onPageSelect(int pageIndex) {
                    // Moves the dot highlight to the page the snap helper settled on.
                    mGridIndicator.onPageSelected(pageIndex);
                }
            });
            adapter = new PagerGridAdapter2();
            mPagerGrid.setAdapter(adapter);
        } else {
            adapter = (PagerGridAdapter2) mPagerGrid.getAdapter();
        }

        adapter.setDatas(plate.serviceLists);
    }

    /**
     * Builds a fresh tab strip for the given plates on each load and replaces mListNavigator,
     * which the scroll listener and the tab clicks use to map plates to positions.
     */
    private void setListIndicator(List<Plates.Plate> plateList) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        mListNavigator = new ListNavigator(plateList);
        commonNavigator.setAdapter(mListNavigator);
        mListIndicator.setNavigator(commonNavigator);
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getIndex(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(plates -> {
                    // map sits after observeOn because handleSrc changes views and must run on the
                    // main thread. A null or empty plate list becomes an error, which skips
                    // handleSrc and reaches the error handler, leaving the old list in place.
                    if (plates == null || plates.plateList == null || plates.plateList.isEmpty()) {
                        throw new IllegalArgumentException("服务数据异常");
                    } else {
                        return handleSrc(plates);
                    }
                })
                .subscribe(items -> {
                    mTvTitle2.setText(R.string.tm_discover_title);
                    // The adapter's own Items is cleared and refilled, so the span lookup and the
                    // scroll listener, which read mAdapter.getItems(), see the new data.
                    Items adapterItems = (Items) mAdapter.getItems();
                    adapterItems.clear();
                    adapterItems.addAll(items);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    // Errors, including an empty index, are only printed and the spinner is
                    // stopped.
                    throwable.printStackTrace();
                    mRefreshLayout.setRefreshing(false);
                });
        mDisposables.add(disposable);
    }

    /**
     * Splits the plates by position: plate 0 supplies the weather background, plate 1 the paged
     * grid, and plates 2 onward the tabs and the list. Grid and tab setup happen here; the
     * returned items hold only the list part.
     */
    private Items handleSrc(Plates plates) {
        // 天气
        setWeather(plates.plateList.get(0));

        // Reveals the spacer view once data has arrived.
        viewMargin.setVisibility(View.VISIBLE);

        // 第二个为宫格类型
        if (plates.plateList.size() > 1) {
            setPagerGrid(plates.plateList.get(1));
        }

        // 第三个以上的plate都纳入列表指示器中
        if (plates.plateList.size() > 2) {
            setListIndicator(plates.plateList.subList(2, plates.plateList.size()));
        }


        // 生成列表数据
        Items items = new Items();
        // The list starts at plate 2, matching the tab strip's sublist, so tab i corresponds to
        // plate i + 2.
        for (int i = 2; i < plates.plateList.size(); i++) {
            Plates.Plate plate = plates.plateList.get(i);
            // Weather and banner2 plates and plates without services add no rows, although they
            // still get a tab.
            if (!"weather".equals(plate.templateName)
                    && !"banner2".equals(plate.templateName)
                    && plate.serviceLists != null
                    && !plate.serviceLists.isEmpty()) {
                // The plate at index 2 gets no title row and every later included plate gets one;
                // ListNavigator's click offset counts rows by the same rule.
                if (i != 2) {
                    TitleType replaceTypes = new TitleType();
                    replaceTypes.title = plate.plateName;
                    items.add(replaceTypes);
                }
                for (Plates.Service service : plate.serviceLists) {
                    // Each service is stamped with its plate's name so the scroll listener can
                    // find the tab of a visible service.
                    service.plateName = plate.plateName;
                    items.add(service);
                }
            }
        }

        int lastLine = 0;
        //判断是否有最后一行
        if (plates.plateList.size() > 2) {
            // Only the last plate's rows are counted, because they set how much space the
            // placeholder has to leave.
            Plates.Plate plate = plates.plateList.get(plates.plateList.size() - 1);
            // This is the number of 4-column rows used by the last plate. Example: 9 services give
            // (9 + 3) / 4 = 3 rows. A last plate without serviceLists uses no rows.
            lastLine = plate.serviceLists == null ? 0 : (plate.serviceLists.size()+3 )/ 4;
        }

        // 添加占位数据
        int height = mRootGroup.getHeight() - mTvTitle.getHeight() - mListIndicator.getHeight()
                - CommonUtils.dip2px(getContext(), 58f) - lastLine * CommonUtils.dip2px(getContext(), 58f);
        // The placeholder height is the root height less the toolbar, the tab strip, one 58dp row
        // and the last plate's 58dp rows. Example: root 2000px, toolbar 200, tabs 120, 58dp =
        // 174px and 3 rows give 2000 - 200 - 120 - 174 - 522 = 984px. These views must already be
        // laid out for their heights to be nonzero.
        PlaceholderData placeholderData = new PlaceholderData();
        placeholderData.height = height;
        items.add(placeholderData);
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission request, and with it the first weather fetch, happens once per fragment
        // instance.
        if (isFirstLoad) {
            isFirstLoad = false;
            TMPermission.getInstance()
                    .request(this, new OnRequestPermissionListener() {
                                  @Override
                                  public void onGranted(List<String> granted) {
                                      // Only one permission is requested, so a granted list of one
                                      // means coarse location was given, and a location fix is
                                      // started.
                                      if (granted.size() == 1) {
                                          startLoc();
                                      }
                                  }

                                  @Override
                                  public void onDenied(List<String> denied) {
                                      // Without the permission, weather falls back to the
                                      // configured area, which is null if loadConfig has not
                                      // finished yet.
                                      getWeather(area);
                                      Toast.makeText(getContext(), "获取定位权限失败", Toast.LENGTH_SHORT).show();
                                  }

                                  @Override
                                  public void onRequested(List<String> requested) {

                                  }
                              }, false,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }



    /**
     * Sets the weather panel background from plate.plateImg; the loaded image reaches the panel
     * only through onResourceReady.
     */
    private void setWeather(Plates.Plate plate) {
        // A plate with a null or empty serviceLists skips the background.
        if (plate.serviceLists == null || plate.serviceLists.isEmpty()) {
            return;
        }
        GlideApp.with(this)
                .load(plate.plateImg)
                .placeholder(R.drawable.tm_discover_weather_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        relateWeather.setBackground(resource);
                    }
                });
    }

    /**
     * Requests weather for the given location text and binds the result on the main thread;
     * failures are only printed.
     */
    private void getWeather(String location) {
        Disposable disposable = Api.getInstance().service.getWeather("http://saas.example/saas/api/getweather", location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tmWeather -> {
                    bind(tmWeather.dataBean.weather);
                }, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    /**
     * Fills the weather views from the current conditions; a missing weather or nowWeather leaves
     * every view unchanged.
     */
    private void bind(Weather weather) {
        if (weather == null || weather.nowWeather == null) {
            return;
        }
        Weather.NowWeather nowWeather = weather.nowWeather;


        //天气图标

        GlideApp.with(this)
                .load(nowWeather.weatherPic)
                .into(iconImage);
        //气温
        temperatureText.setText(getResources().getString(R.string.tm_discover_weather_temperature, nowWeather.temperature));
        //天气质量
        airText.setText(getResources().getString(R.string.tm_discover_weather_air, nowWeather.aqi.quality));
        //相对湿度
        humidityText.setText(getResources().getString(R.string.tm_discover_weather_humidity, nowWeather.humidity));
        //地点
        Weather.City city = weather.city;
        if (city != null) {
            // Shows city and district together only when they differ; a district equal to its city
            // is shown once.
            if (!city.city.equals(city.distinct)) {
                String text = getResources().getString(R.string.tm_discover_weather_location,
                        city.city, city.distinct);
                locationText.setText(text);
            } else {
                locationText.setText(city.city);
            }
        }
        //当前时间和农历信息
        long currentTimeMillis = System.currentTimeMillis();
        String currentDate = CommonUtils.dateFormat(currentTimeMillis, "yyyy年MM月dd日");
        // An empty update time is treated as midnight, so the age shown is the minutes since 00:00
        // today.
        if (TextUtils.isEmpty(nowWeather.temperatureTime))
            nowWeather.temperatureTime="00:00";
        // The update time is a clock time without a date, so today's date is prepended before
        // parsing. Example: at 10:30 with an update time of 10:00 the difference is 1,800,000 ms,
        // which is 30 min.
        long minutes = (currentTimeMillis
                - CommonUtils.parseData(currentDate + " " + nowWeather.temperatureTime, "yyyy年MM月dd日 HH:mm")) / 60000;
        updateText.setText(getResources().getString(R.string.tm_discover_weather_update, minutes + "min"));
        Lunar lunar = new Lunar();
        // Appends the lunar year's stem and branch and the lunar month and day after the Gregorian
        // date.
        currentDate = currentDate + " " + lunar.getGan() + lunar.getZhi() + "年 " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "日";
        LogUtils.d("TAG", currentDate);
        dateText.setText(currentDate);
    }

    /**
     * Asks for a single high-accuracy fix with address data; setOnceLocationLatest asks for the
     * latest, most precise result.
     */
    private void startLoc() {
        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         * 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
         * 设置定位模式为AMapLocationMode.Device_Sensors，仅设备模式。
         */
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果
        locationOption.setOnceLocationLatest(true);
        try {
            locClient = new AMapLocationClient(getContext());
            // The listener joins city and district, treating null parts as empty, falls back to
            // the configured area when both are missing, and stops the client after its first
            // callback.
            locClient.setLocationListener(aMapLocation -> {
                //获取城市
                String district = aMapLocation.getDistrict();
                // The city and district are joined into one query string.
                String location = (aMapLocation.getCity() == null ? "" : aMapLocation.getCity()) + (district == null ? "" : district);
                if (!location.isEmpty()) {
                    getWeather(location);
                } else {
                    getWeather(area);
                }
                locClient.stopLocation();
            });
            locClient.setLocationOption(locationOption);
            locClient.startLocation();
        } catch (Exception e) {
            // Client setup errors are only printed, and no weather is loaded in that case.
            e.printStackTrace();
        }
    }

    /**
     * Highlights the tab of the plate shown at the top of the list after each scroll.
     */
    private class ListIndicatorScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getChildCount() > 0) {
                // 当前项的位置
                int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                // The first attached child is the topmost visible row; a title row gives its title
                // and a service gives the plate name stamped by handleSrc.
                Object object = mAdapter.getItems().get(position);
                String title = null;
                if (object instanceof TitleType) {
                    title = ((TitleType) object).title;
                } else if (object instanceof Plates.Service) {
                    title = ((Plates.Service) object).plateName;
                }

                // Placeholders give no title and leave the selection as it is. A title that
                // matches no plate selects tab 0, because indexTitle returns 0.
                if (!TextUtils.isEmpty(title) && mListNavigator != null) {
                    // 获取当前标题在第几项
                    int index = mListNavigator.indexTitle(title);
                    // 刷新指示器
                    mListIndicator.getNavigator().notifyDataSetChanged();
                    mListIndicator.onPageSelected(index);
                }
            }
        }
    }

    /**
     * Supplies one tab per plate from index 2 onward, styled with the theme color, and scrolls the
     * list when a tab is tapped.
     */
    private class ListNavigator extends CommonNavigatorAdapter {
        private List<Plates.Plate> mPlateList;

        ListNavigator(List<Plates.Plate> plateList) {
            mPlateList = plateList;
        }

        @Override
        public int getCount() {
            // A null list gives no tabs.
            return mPlateList == null ? 0 : mPlateList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int i) {
            String title = mPlateList.get(i).plateName;
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.parseColor("#161616"));
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Unselected tabs use a fixed dark gray; the selected one uses the theme color.
            simplePagerTitleView.setSelectedColor(mThemeColor);
            simplePagerTitleView.setTypeface(Typeface.create(simplePagerTitleView.getTypeface(), Typeface.BOLD));
            simplePagerTitleView.setText(title);
            // Works out the list position of the tapped plate's first row, collapses the app bar
            // and scrolls that row to the top.
            simplePagerTitleView.setOnClickListener(v -> {
                // 累加当前标题之前各 plate 的服务数量
                int index = 0;
                // The offset sums the serviceLists sizes of the plates handleSrc lists, plus one
                // title row for each except the first plate; weather, banner2 and service-less
                // plates are skipped, as handleSrc skips them.
                for (int j = 0; j < i; j++) {
                    Plates.Plate p = mPlateList.get(j);
                    if ("weather".equals(p.templateName) || "banner2".equals(p.templateName)
                            || p.serviceLists == null || p.serviceLists.isEmpty()) {
                        continue;
                    }
                    // Example: tab A with 6 services and tab B with 5 give B index 6, its title
                    // row, and a third tab C index 6 + 5 + 1 = 12, the position of C's title row.
                    index += p.serviceLists.size() + (j != 0 ? 1 : 0);
                }

                // 请求滚动到该位置
                mAppBarLayout.setExpanded(false, true);
                // Stops any running fling first so it does not carry the list away from the jump.
                mRecyclerView.stopScroll();
                GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                // Offset 0 puts the target row at the very top of the list.
                layoutManager.scrollToPositionWithOffset(index, 0);
                // 刷新指示器
                mListIndicator.getNavigator().notifyDataSetChanged();
                mListIndicator.onPageSelected(i);
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            indicator.setRoundRadius(2);
            int blue = Color.blue(mThemeColor);
            int green = Color.green(mThemeColor);
            // The fill is the theme color at alpha 25 of 255, about 10 percent opacity.
            indicator.setFillColor(Color.argb(25, Color.red(mThemeColor), green, blue));
            return indicator;
        }

        // 获取当前标题在第几项
        private int indexTitle(String title) {
            // Returns the first plate whose name equals title, so with duplicate names the earlier
            // tab wins; no match, or no list, gives 0.
            if (mPlateList != null) {
                int size = mPlateList.size();
                for (int i = 0; i < size; i++) {
                    Plates.Plate item = mPlateList.get(i);
                    if (TextUtils.equals(item.plateName, title)) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }
}
