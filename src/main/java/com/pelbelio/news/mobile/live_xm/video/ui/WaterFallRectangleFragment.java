/*
 * Shows one plate's videos in a two-column staggered grid with 1 dp dividers, pull-to-refresh and
 * paged load-more. It has no config step: loadLazyData triggers the auto refresh directly. The
 * view is inflated once and kept in rootView, and onViewCreated runs its setup only when that root
 * was newly built. Refresh resets mPage to 1, and both refresh and load-more run loadData, which
 * fills videoItems for the adapter. An EventBus event patches thumbs-up counts, and request
 * disposables are cleared in onDestroy.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.pelbelio.news.mobile.live_xm.adapter.WaterRectangleAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.view.StaggeredDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.musicplayer.util.UIUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterFallRectangleFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private WaterRectangleAdapter waterFullAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Argument key for the plate id. If it is 0 or missing, the id is read from the
     * "json_parameter" JSON instead.
     */
    private static final String PLATE_ID = "plate_id";
    private int mPlateId;
    /**
     * The next page to request, counted from 1. Refresh sets it back to 1 and each successful
     * reply adds one.
     */
    private int mPage = 1;
    private int pageSize = 10;
    /**
     * Accumulated items. They are cleared on page 1, appended for later pages, and patched by
     * updateList.
     */
    private List<VideoItem> videoItems = new ArrayList<>();
    private Disposables mDisposables = new Disposables();

    /**
     * True only when onCreateView built a new root. It gates setup in onViewCreated and forces a
     * load in loadLazyData.
     */
    private boolean needBuild;
    private View rootView;
    @Override
    protected void loadLazyData() {
        // Loads when the view was just built or the adapter is empty. A tab shown again with items
        // keeps them.
        if (needBuild || (waterFullAdapter !=null &&waterFullAdapter.getItemCount() <= 0)) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView already exists, the same tree is returned and needBuild turns false, so
        // the setup below is not repeated.
        needBuild = rootView==null;
        if(needBuild) {
            rootView = inflater.inflate(R.layout.video_water_fall_rectangle_layout, null);
        }


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        if(!needBuild){
            return;
        }

        // Registered only on the pass that built the view. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlateId = bundle.getInt(PLATE_ID, 0);

            // Fallback to the JSON parameter. For example, a plantId of "7" gives mPlateId 7. A
            // null result or a plantId of "0" shows the error toast. A non-numeric plantId throws,
            // is only logged, and leaves mPlateId at 0.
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
        // Two vertical columns. Gap handling is off, so the scroll listener invalidates span
        // assignments when that is needed.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Change animations are disabled, and then the animator is removed, so
        // notifyDataSetChanged redraws without animation.
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setItemAnimator(null);
        //设置间隔线
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), UIUtils.dp2px(getContext(), 1.0F), 2));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] firstVisibleItems = new int[2];
                firstVisibleItems = layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and position 1 is the first fully visible item in
                    // either column, columns are reassigned on the next layout, which closes gaps
                    // near the top.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        // Created only here, so loadLazyData's adapter check is false until this runs.
        waterFullAdapter = new WaterRectangleAdapter(getActivity());
        mRecyclerView.setAdapter(waterFullAdapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Page 1 makes loadData replace videoItems instead of appending.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // Load-more requests the current mPage, which the previous success has already advanced.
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
                        waterFullAdapter.addList(videoItems, mPage);
                        mRefreshLayout.finishRefresh();
                        mPage = 2;
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }, error -> {
                    error.printStackTrace();
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(disposable);
    }

    private void loadData() {
        Integer uid = getUserId();
        // The page size is the literal 10 here, so the pageSize field does not affect this
        // request. The user id may be null.
        Disposable disposable = Api.getInstance().service.getVideoMoreList(mPlateId, mPage, 10, uid, 1, null)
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
                        // For example, with totalPage 2, loading page 2 moves mPage to 3, which is
                        // more than 2, so load-more ends with no more data.
                        if (mPage > res.page.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Pages remain. Load-more finishes after 300 ms and stays enabled.
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // A reply without a page or list ends only load-more as failed, and mPage
                        // stays the same.
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, error -> {
                    // On error the items and mPage are kept, and both refresh and load-more end as
                    // failed.
                    error.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(disposable);
    }

    /**
     * Returns the stored user's member id, or null when no user is stored or the id is 0.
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
        // Clears the tracked disposables and removes this fragment from EventBus.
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
