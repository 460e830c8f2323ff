/*
 * Shows one plate's videos in a two-column staggered grid with pull-to-refresh and paged
 * load-more. onCreateView inflates the layout once and keeps it in rootView, and onViewCreated
 * runs its setup only when a fresh root was built: EventBus registration, the plate id from the
 * arguments, the refresh listeners, and the grid and adapter. loadLazyData starts an auto refresh,
 * and it first fetches the site config when no config with a logo is held. Refresh and load-more
 * both go through loadData, which fills videoItems and hands the whole list to the adapter. Every
 * request's Disposable goes into mDisposables, which onDestroy clears.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.WaterFullAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterFallFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private WaterFullAdapter waterFullAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Argument key for the plate id. A missing key or a value of 0 sends onViewCreated to the
     * "json_parameter" fallback.
     */
    private static final String PLATE_ID = "plate_id";
    private int mPlateId;
    /**
     * The next page to request, counted from 1. Refresh resets it to 1, and each successful page
     * adds one.
     */
    private int mPage = 1;
    private int pageSize = 10;
    /**
     * All items loaded so far. It is cleared when page 1 arrives, appended to for later pages, and
     * scanned by updateList.
     */
    private List<VideoItem> videoItems = new ArrayList<>();
    private Disposables mDisposables = new Disposables();
    /**
     * Site config. loadLazyData treats it as ready only when it is non-null and has a non-empty
     * siteLogo.
     */
    private AppConfig.Config config;

    /**
     * True only when onCreateView inflated a new root. It gates the setup in onViewCreated and
     * forces a load in loadLazyData.
     */
    private boolean needBuild;
    /**
     * Kept across view recreation, so the same inflated tree, adapter and items are returned
     * again.
     */
    private View rootView;
    @Override
    protected void loadLazyData() {
        // Loads when the view was just built or the adapter holds no items. A tab shown again with
        // items keeps its list and does not refetch.
        if (needBuild || (waterFullAdapter !=null &&waterFullAdapter.getItemCount() <= 0)) {
            // With a usable config the refresh starts at once. Otherwise getConfig fetches the
            // config and starts the refresh only on success.
            if (config != null && !TextUtils.isEmpty(config.siteLogo)) {
                mRefreshLayout.autoRefresh();
            } else {
                getConfig();
            }
        }
    }

    /**
     * 获取配置
     */
    private void getConfig() {
        // On success the config replaces whatever AppConfiger supplied and the refresh begins. On
        // failure only a toast appears and no list is requested.
        Disposable disposable = VideoUtils.initConfig(getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                WaterFallFragment.this.config = config;
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onFailder() {
                ToastUtil.showToast("获取配置失败");
            }
        });
        // Tracked so that onDestroy can clear the config request along with the list requests.
        mDisposables.add(disposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null rootView means the view is being recreated. needBuild is then false and
        // onViewCreated returns early, so EventBus is not registered a second time and the adapter
        // is not replaced.
        needBuild = rootView==null;
        if(needBuild) {
            // Inflated with a null parent and kept in rootView for later calls.
            rootView = inflater.inflate(R.layout.video_water_fall_layout, null);
        }


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        if(!needBuild){
          return;
        }

        EventBus.getDefault().register(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        // This may be null. In that case loadLazyData fetches the config through getConfig.
        config = AppConfiger.getInstance().getConfig(view.getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlateId = bundle.getInt(PLATE_ID, 0);

            // A zero id falls back to the JSON in "json_parameter". For example, a plantId of "12"
            // gives mPlateId 12. A null parse result or a plantId of "0" shows the error toast. A
            // non-numeric plantId throws, is only logged, and leaves mPlateId at 0.
            if (mPlateId == 0) {
                String json = bundle.getString("json_parameter");
                try {
                    ServiceConfigResp config = new Gson().fromJson(json, ServiceConfigResp.class);
                    if (config != null) {
                        mPlateId = Integer.parseInt(config.plantId);
                    }
                    if (mPlateId == 0 || config == null) {
                        ToastUtil.showToast("参数错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        initRefreshAndLoad(getContext());

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items on
        // its own to close gaps; the scroll listener below handles that instead.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The default animator is cast to turn off change animations, and then the animator is
        // removed altogether. Updates such as notifyDataSetChanged in updateList therefore redraw
        // without fades.
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // One slot per column, matching the span count of 2.
                int[] firstVisibleItems = new int[2];
                firstVisibleItems = layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and position 1 is the first fully visible item in
                    // either column, span assignments are dropped. The next layout then reassigns
                    // columns and closes gaps near the top.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        layoutManager.setAutoMeasureEnabled(true);
        //瀑布流交错效果
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that the grid's own size does not change with its content.
        mRecyclerView.setHasFixedSize(true);
        // Created here, so loadLazyData's adapter check sees null until onViewCreated has built
        // the view.
        waterFullAdapter = new WaterFullAdapter(getActivity());
        mRecyclerView.setAdapter(waterFullAdapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Height of the load-more footer, given to the refresh layout as 80.
        mRefreshLayout.setFooterHeight(80f);
        // Load-more starts by itself when the list reaches its end.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Resetting to page 1 makes loadData clear videoItems before adding the reply.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // Load-more asks for the current mPage, which the last successful loadData has already
        // advanced.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }


    private void getFirstData() {
        Integer uid = getUserId();
        Disposable disposable = Api.getInstance().service.getVideoFirstList(mPlateId, uid, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.videoPlateList != null && !result.videoPlateList.isEmpty()) {
                        VideoPlateResult.VideoPlate plate = result.videoPlateList.get(0);
                        videoItems.clear();
                        videoItems.addAll(plate.videoItemList);
                        waterFullAdapter.addList(videoItems, 1);
                        mRefreshLayout.finishRefresh();
                        mPage = 2;
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }, error -> {
                    error.printStackTrace();
                    // On error the refresh is ended as failed, and so is any load-more.
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(disposable);
    }

    /**
     * Asks for page mPage of mPlateId, pageSize items at a time, with the user's id or null. The
     * adapter always receives the whole accumulated list together with the page number that was
     * just loaded.
     */
    private void loadData() {
        Integer uid = getUserId();
        Disposable disposable = Api.getInstance().service.getVideoMoreList(mPlateId, mPage, pageSize, uid, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.list != null) {
                        if (mPage == 1) {
                            videoItems.clear();
                        }
                        videoItems.addAll(res.page.list);
                        waterFullAdapter.addList(videoItems, mPage);
                        mRefreshLayout.finishRefresh();
                        mPage++;
                        // mPage has already moved past the loaded page. For example, with
                        // totalPage 3, loading page 3 moves mPage to 4, which is more than 3, so
                        // the footer shows that there is no more data.
                        if (mPage > res.page.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // More pages remain. Load-more ends after a 300 ms delay and stays
                            // available for the next pull.
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // A reply without a page or list ends refreshing and loading as failed and
                        // leaves mPage unchanged, so the next pull asks for the same page.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, error -> {
                    // On error the list and mPage stay as they were, and both refresh and
                    // load-more end as failed.
                    error.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(disposable);
    }

    /**
     * Returns the stored user's member id. It returns null when no user is stored or the id is 0,
     * so requests then carry null.
     */
    private Integer getUserId() {
        TMUser tmUser = TMSharedPUtil.getTMUser(getActivity());
        Integer uid = null;
        if (tmUser != null && tmUser.getMember_id() != 0) {
            uid = tmUser.getMember_id();
        }
        return uid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tracked request disposables and unregisters from EventBus. The registration
        // took place only in the onViewCreated pass that built the view.
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(Map<Integer, Integer> map) {
        if (map.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                for (VideoItem item : videoItems)
                    if (entry.getKey() == item.getPlate_video_id()) {
                        item.setThumbs_up_num(entry.getValue());
                    }
            }
            waterFullAdapter.notifyDataSetChanged();
        }
    }

}
