/*
 * Shows a paged news list for the device's district and lets the user switch to another city. When
 * the lazy fragment first becomes due to load, or when its list is empty, initLocation requests a
 * single location fix. The result of that fix, or a fixed default district if locating fails, sets
 * cityCode, updates the city label and the parent's title, and triggers a refresh. A refresh
 * resets page to 1 and loadData fetches items for cityCode; load-more asks for the next page. The
 * root view is cached across onCreateView calls, and the setup in onViewCreated runs only when the
 * view was freshly inflated.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LocationTack0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LocationTack1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LocationTack3Binder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LocationTrackFragment extends LazyFragment {

    private View rootView;
    /**
     * True only when onCreateView inflated a new root view; a reused view skips the setup in
     * onViewCreated.
     */
    private boolean needBuild;
    private TextView tvCity;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TMNewsMainCallback mMainCallback;
    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();
    /**
     * Page for getInformations, counted from 1; a refresh resets it and each successful load
     * advances it.
     */
    private int page = 1;
    private AMapLocationClient mLocationClient;

    private String cityCode;
    private String cityName;
    private LinearLayout linearCity;


    @Override
    protected void loadLazyData() {

        // Locates on the first build, or again while the list is still empty; a reused view with
        // items already loaded is left as it is.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            initLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tm_qing_news_location_track_layout, container, false);
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild) {
            return;
        }
        NewsUtils.initModule(getContext());


        linearCity = view.findViewById(R.id.linear_city);
        tvCity = view.findViewById(R.id.tv_city);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        Fragment parentFragment = getParentFragment();
        // The callback is set only when the parent fragment implements TMNewsMainCallback;
        // otherwise title changes are skipped.
        if (parentFragment instanceof TMNewsMainCallback) {
            mMainCallback = (TMNewsMainCallback) parentFragment;
        }

        initRecycler(view.getContext());
        initRefreshAndLoad(view.getContext());

        linearCity.setOnClickListener(v -> {
            Intent intent = new Intent(view.getContext(), SwitchCityActivity.class);
            // 10101 is the request code that onActivityResult checks for the city-switch result.
            startActivityForResult(intent, 10101);
        });


    }


    private void initRecycler(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        Items mItems = new Items();
        adapter.setItems(mItems);

        adapter.register(Information.class)
                .to(
                        new LocationTack0Binder(),
                        new LocationTack1Binder(),
                        new LocationTack3Binder()
                )
                .withLinker((position, news) -> {

                    // Picks the binder by thumbnail count: no thumbnail uses LocationTack0Binder,
                    // exactly one comma-separated URL uses LocationTack1Binder, and two or more,
                    // such as "a.jpg,b.jpg", use LocationTack3Binder.
                    if (TextUtils.isEmpty(news.thumbnail)) {
                        return 0;
                    } else {
                        String[] thumbs = news.thumbnail.split(",");
                        if (thumbs.length == 1) {
                            return 1;
                        }
                    }

                    return 2;
                });

        recyclerView.setAdapter(adapter);

    }

    /**
     * 获取当前位置信息
     */
    private void initLocation() {
        AMapLocationListener mMapLocationListener = location -> {

            if (location != null) {

                // Error code 0 marks a successful fix, which supplies the district name and its
                // area code.
                if (location.getErrorCode() == 0) {
                    cityName = location.getDistrict();
                    cityCode = location.getAdCode();
                } else {
                    // Any failed or null result falls back to the same fixed district name and
                    // code, so loadData always gets a cityCode.
                    cityName = "武侯区";
                    cityCode = "510107";

                }


            } else {
                //定位失败时使用默认区域
                cityName = "武侯区";
                cityCode = "510107";

            }
            // Starts the refresh, which resets page to 1 and loads data for the chosen cityCode.
            refreshLayout.autoRefresh();
            tvCity.setText(cityName);
            changeParentTitle(cityName);
        };
        //用于对定位进行设置
        AMapLocationClientOption option = new AMapLocationClientOption();
        //高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Requests a single fix, so the listener runs once for each initLocation call.
        option.setOnceLocation(true);
        // Creating the client can throw; the error is only printed, and no location, label update
        // or refresh follows.
        try {
            //初始化client
            mLocationClient = new AMapLocationClient(getContext());
            //设置定位参数
            mLocationClient.setLocationListener(mMapLocationListener);
            mLocationClient.setLocationOption(option);
            //启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance()
                .service
                .getInformations(cityCode, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    Items items = (Items) adapter.getItems();
                    // The first page replaces the list; later pages close the load-more footer and
                    // append.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                        items.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // Ends paging when the page just loaded is the last one; with totalPage 3,
                    // loading page 3 shows the no-more-data footer.
                    if (res.data != null && page >= res.data.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    if (res.data != null) {
                        items.addAll(res.data.informations);
                    }
                    adapter.notifyDataSetChanged();
                    // Incremented only on success; after a failed load the same page is requested
                    // again.
                    this.page++;
                }, throwable -> {

                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    throwable.printStackTrace();
                });
        disposables.add(disposable);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Acts only on result code 10102 for request 10101 with data present: cityCode is
        // replaced, the label and parent title show the new name, and a refresh reloads page 1.
        if (requestCode == 10101 && resultCode == 10102) {
            String cityCode = data.getStringExtra("city_code");
            String cityName = data.getStringExtra("city_name");
            this.cityCode = cityCode;
            tvCity.setText(cityName);
            changeParentTitle(cityName);

            refreshLayout.autoRefresh();
        }
    }

    private void changeParentTitle(String name) {

        // Does nothing when the parent fragment provided no callback.
        if (mMainCallback != null) {
            mMainCallback.refreshTitle(name);
        }
    }

}
