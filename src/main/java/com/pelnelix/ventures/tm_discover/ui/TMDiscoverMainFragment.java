/*
 * Builds a pull-to-refresh home screen: plates for one plate id are flattened into a mixed list of
 * weather, title, banner and service rows laid out on a 12-span grid. onViewCreated reads the
 * plate id, sets up refresh, starts loading the configured area, registers one binder per row
 * kind, then calls autoRefresh, whose listener runs getDiscoverList. On the first resume it asks
 * for coarse location; a grant leads through startLoc to getWeather with the located city and
 * district, a denial to getWeather with the configured area. Fetched weather is kept in
 * lastWeather and put into the weather row, and each list refresh copies lastWeather into its new
 * weather rows, so the two requests may finish in either order.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_qing_news.common.CountUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.tm_discover.network.Api;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;
import com.pelnelix.ventures.tm_qing_news.pojo.TMWeather;
import com.pelnelix.ventures.tm_qing_news.pojo.Weather;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;
import com.pelnelix.ventures.tm_discover.viewbinder.CenterTitleBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.NineImageBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.PagerGridViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.RecordTitleViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.RecordViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.ServiceViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.TitleViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.WeatherViewBinder;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMDiscoverMainFragment extends TMFragment {

    private RefreshLayout refreshLayout;
    /**
     * Created only in startLoc, so it stays null when location never starts.
     */
    private AMapLocationClient locClient;

    private Disposables disposables = new Disposables();
    private MultiTypeAdapter adapter;
    /**
     * Area from the app config, used for weather when location is denied or finds no city or
     * district; null until loadConfig succeeds.
     */
    private String area;
    /**
     * Weather from the latest getWeather response, or null when that response carried none.
     */
    private Weather lastWeather;
    private int mPlateId = 2;
    /**
     * Lets the permission request and location lookup run on the first onResume of this instance
     * only.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_discover_main_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TmDevkit.init(getContext());
        CountUtils.upload(getContext());
        RecyclerView recycler = view.findViewById(R.id.recycler_view);
        // The layout root itself must be a RefreshLayout implementation for this cast to succeed.
        refreshLayout = (RefreshLayout) view;
        Bundle arguments = getArguments();
        if (arguments != null) {
            String jsonParameter = arguments.getString("json_parameter");
            try {
                ServiceConfigResp serviceConfigResp = new Gson().fromJson(jsonParameter, ServiceConfigResp.class);
                if (serviceConfigResp != null) {
                    mPlateId = Integer.parseInt(serviceConfigResp.plantId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The refresh listener is set here, but it first fires from autoRefresh below, after the
        // adapter exists.
        initRefreshAndLoad(getContext());
        loadConfig();

        adapter = new MultiTypeAdapter();
        adapter.setItems(new Items());

        adapter.register(WeatherPlate.class, new WeatherViewBinder());
        // Linker results index the binders in the order given to to(): centered titles use
        // CenterTitleBinder (2), titles without haveClear use TitleViewBinder (1), and the rest
        // use RecordTitleViewBinder (0).
        adapter.register(TitleType.class).to(new RecordTitleViewBinder(),
                new TitleViewBinder(),
                new CenterTitleBinder()
        ).withLinker((position, titleType) -> titleType.isCenter ? 2 : !titleType.haveClear ? 1 : 0);
        // Services whose plateName is "jgg" use NineImageBinder (2); other services use
        // ServiceViewBinder (1) unless isLoc is set, which picks RecordViewBinder (0).
        adapter.register(Plates.Service.class).to(new RecordViewBinder(),
                new ServiceViewBinder(),
                new NineImageBinder()
        ).withLinker((position, service) -> "jgg".equals(service.plateName) ? 2 : !service.isLoc ? 1 : 0);
        // A plate with more than 4 services uses the second PagerGridViewBinder and otherwise the
        // first, with a null list counted as 0; for example, 6 services gives index 1 and 4 gives
        // index 0.
        adapter.register(Plates.Plate.class).to(
                new PagerGridViewBinder(1, 4),
                new PagerGridViewBinder(2, 4)
        ).withLinker((position, plate) -> (plate.serviceLists != null ? plate.serviceLists.size() : 0) > 4 ? 1 : 0);
        // Twelve spans let one grid mix full-width rows (12), three "jgg" services per row (4
        // spans each) and four other services per row (3 spans each).
        GridLayoutManager layoutManager = new GridLayoutManager(
                getActivity(),
                12);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object itemAt = adapter.getItems().get(position);
                if (itemAt instanceof WeatherPlate) {
                    return 12;
                } else if (itemAt instanceof Plates.Plate) {
                    return 12;
                } else if (itemAt instanceof TitleType) {
                    return 12;
                } else if (itemAt instanceof Plates.Service) {
                    if ("jgg".equals(((Plates.Service) itemAt).plateName)) {
                        return 4;
                    }
                    return 3;
                }

                return 3;
            }
        });

        recycler.setLayoutManager(layoutManager);

        recycler.setAdapter(adapter);
        refreshLayout.autoRefresh();

    }

    /**
     * Stores the configured area when the config has one; on error it is printed and area keeps
     * its value.
     */
    private void loadConfig() {
        Disposable disposable = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppConfig>() {
                    @Override
                    public void accept(AppConfig appConfig) {
                        if (appConfig != null && appConfig.config != null) {
                            area = appConfig.config.area;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstLoad) {
            isFirstLoad = false;

            TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
                @Override
                public void onRequested(List<String> permissions) {

                }

                @Override
                public void onGranted(List<String> permissions) {
                    // Only one permission is requested, so a one-item grant list means it was
                    // granted and location can start.
                    if (permissions.size() == 1) {
                        startLoc();
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // Falls back to the configured area, which is still null if loadConfig has not
                    // returned yet.
                    getWeather(area);
                    Toast.makeText(getContext(), "获取定位权限失败", Toast.LENGTH_SHORT).show();
                }
            }, false, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        }

    }

    @Override
    public void onDetach() {
        // Stops any running location lookup and clears the tracked subscriptions before the
        // fragment detaches.
        if (locClient != null) {
            locClient.stopLocation();
        }
        disposables.clear();
        disposables = null;
        HistoryManger.getInstance().destroy();
        super.onDetach();
    }

    /**
     * Only pull-down refresh stays active: the footer and auto-load settings are applied but
     * load-more is switched off at the end, and content stays usable while refreshing. Each
     * refresh runs getDiscoverList.
     */
    private void initRefreshAndLoad(Context context) {

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> getDiscoverList());
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Flattens the response into rows on the io thread: a "weather" plate becomes one
     * WeatherPlate; a "banner" plate becomes an optional centered title (when showName is 1)
     * followed by the plate; any other plate with services gets a title row unless its style is
     * "jgg", followed by its services. Example: a weather plate, a banner with showName 1 and a
     * plate of 3 services with a style other than "jgg" give 7 rows.
     */
    private void getDiscoverList() {
        Disposable disposable = Api.getInstance().service
                .getIndex(mPlateId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Plates, Items>() {
                    @Override
                    public Items apply(Plates plates) {
                        if (plates == null || plates.plateList == null) {
                            // Sends a null response down the error path, where the refresh
                            // is closed as failed.
                            throw new IllegalArgumentException("服务数据异常");
                        }
                        Items items = new Items();
                        for (Plates.Plate plate : plates.plateList) {
                            if ("weather".equals(plate.templateName)) {
                                WeatherPlate weatherPlate = new WeatherPlate();
                                weatherPlate.plate = plate;
                                items.add(weatherPlate);
                            } else if ("banner".equals(plate.templateName)) {
                                if (plate.showName == 1) {
                                    TitleType titleType = new TitleType();
                                    titleType.title = plate.plateName;
                                    titleType.isCenter = true;
                                    items.add(titleType);
                                }
                                items.add(plate);
                            } else {
                                if (plate.serviceLists == null
                                        || plate.serviceLists.isEmpty()
                                ) {
                                    // A plate with no services adds no title or rows.
                                    continue;
                                }
                                if (!"jgg".equals(plate.templateConf.style)) {
                                    TitleType titleType = new TitleType();
                                    titleType.title = plate.plateName;
                                    items.add(titleType);
                                }

                                if ("jgg".equals(plate.templateConf.style)) {
                                    for (Plates.Service service : plate.serviceLists) {
                                        // Writing the style into each service's plateName is what
                                        // lets the service linker and the span lookup choose the
                                        // nine-image binder and 4-span cells.
                                        service.plateName = plate.templateConf.style;
                                        items.add(service);
                                    }
                                } else {
                                    items.addAll(plate.serviceLists);
                                }
                            }
                        }
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Items>() {
                    @Override
                    public void accept(Items items) {
                        // Refills the adapter's own Items in place rather than giving it a new
                        // list.
                        Items dataList = (Items) adapter.getItems();
                        dataList.clear();
                        dataList.addAll(items);
                        adapter.notifyDataSetChanged();

                        //weather
                        for (Object item : items) {
                            if (item instanceof WeatherPlate) {
                                ((WeatherPlate) item).weather = lastWeather;
                            }
                        }
                        refreshLayout.finishRefresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Closes the refresh as failed, including when the response had no plate
                        // list.
                        refreshLayout.finishRefresh(false);
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Fetches weather for the given area and stores it in lastWeather, then puts it into the first
     * weather row when the response carries weather; the list is redrawn either way. An error
     * closes the refresh as failed and completion closes it as successful.
     */
    private void getWeather(String area) {
        Disposable disposable = Api.getInstance().service
                .getWeather("http://saas.platform.example/saas/api/getweather", area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TMWeather>() {
                    @Override
                    public void accept(TMWeather tmWeather) {

                        Items items = (Items) adapter.getItems();
                        lastWeather = tmWeather.dataBean == null ? null : tmWeather.dataBean.weather;
                        for (Object item : items) {
                            if (item instanceof WeatherPlate) {
                                if (tmWeather.dataBean == null
                                        || tmWeather.dataBean.weather == null) {
                                    // Without weather in the response no row changes, though
                                    // lastWeather has still been set to null.
                                    continue;
                                }
                                WeatherPlate weatherPlate = ((WeatherPlate) item);
                                weatherPlate.weather = tmWeather.dataBean.weather;
                                // Only the first weather row is updated.
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        refreshLayout.finishRefresh(false);
                        throwable.printStackTrace();
                    }
                }, () -> {
                    refreshLayout.finishRefresh(true);
                });
        disposables.add(disposable);
    }


    /**
     * Makes a single high-accuracy location request with address lookup so that city and district
     * are filled. If creating or starting the client throws, the exception is printed and no
     * weather is requested.
     */
    private void startLoc() {
        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置返回逆地址信息
        locationOption.setNeedAddress(true);
        //设置定位模式 高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        locationOption.setOnceLocation(true);
        //获取最近的一次定位结果
        locationOption.setOnceLocationLatest(true);

        try {

            //初始化定位
            locClient = new AMapLocationClient(getContext());
            //设置定位回调监听
            locClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    String district = aMapLocation.getDistrict();
                    String city = aMapLocation.getCity();


                    // Missing parts count as empty: city "X" with a null district gives "X", and
                    // both null gives "", which falls back to the configured area.
                    String area = (city == null ? "" : city) + (district == null ? "" : district);
                    if (!area.isEmpty()) {
                        getWeather(area);
                    } else {
                        // The outer-class reference is needed because the local area shadows the
                        // field.
                        getWeather(TMDiscoverMainFragment.this.area);
                    }
                    //得到定位信息 停止定位
                    locClient.stopLocation();
                }
            });
            //给定位客户端对象设置定位参数
            locClient.setLocationOption(locationOption);
            //启动定位
            locClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
