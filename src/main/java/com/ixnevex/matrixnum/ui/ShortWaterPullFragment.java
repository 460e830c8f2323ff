/*
 * Shows a two-column staggered waterfall of short videos with pull-to-refresh and load-more
 * paging. With a positive matrixId from the arguments it pages that community's videos, otherwise
 * all videos ten per page; ShortVideoListFragment creates it without arguments, so that copy uses
 * the all-videos path. The root view is cached across view recreation, and needBuild stops views
 * and adapter from being set up twice. LazyFragment's loadLazyData starts the first refresh. Both
 * loaders share mPage and videoItemList, so each success appends one page and advances the
 * counter.
 */
package com.ixnevex.matrixnum.ui;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.binder.adapter.ShortWaterAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShortWaterPullFragment extends LazyFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ShortWaterAdapter shortWaterAdapter;
    /**
     * Next page to request; reset to 1 on refresh and raised after each successful load.
     */
    private int mPage = 1;

    private Disposables disposables = new Disposables();
    private List<VideoItem> videoItemList = new ArrayList<>();
    /**
     * List size before an append, used as the start of the inserted range.
     */
    private int itemLenght = 0;
    /**
     * True only when onCreateView inflated a new root view, which tells onViewCreated and
     * loadLazyData that setup and a first load are needed.
     */
    private boolean needBuild;
    private View rootView;
    /**
     * Taken from the arguments; zero or less selects the all-videos loader and item type 4.
     */
    private int matrixId;

    /**
     * Carries the community id in the arguments under "matrix_id".
     */
    public static ShortWaterPullFragment newInstance(int matrixId) {
        ShortWaterPullFragment shortWaterPullFragment = new ShortWaterPullFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id", matrixId);
        shortWaterPullFragment.setArguments(bundle);
        return shortWaterPullFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached rootView is returned as is, so its views, adapter and items survive view
        // recreation.
        needBuild = rootView == null;
        if (needBuild){
            rootView = inflater.inflate(R.layout.matrix_water_full_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its adapter and listeners, so setup is skipped.
        if (!needBuild){
            return;
        }
        mRecyclerView = view.findViewById(R.id.water_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Two vertical columns; GAP_HANDLING_NONE stops the layout from moving items between
        // columns by itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // Removes item animations, so appending pages does not animate.
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the first fully visible position in each of the two columns.
                int[] firstVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPositions(new int[2]);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with position 1 first in either column, span
                    // assignments are reset so the columns are laid out again.
                    if (firstVisibleItemPositions[0] == 1 || firstVisibleItemPositions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }

            }
        });
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            matrixId = arguments.getInt("matrix_id");
        }
        // Item type 3 is used for one community's list and 4 for all videos.
        int itemType = matrixId > 0 ? 3 : 4;
        shortWaterAdapter = new ShortWaterAdapter(getContext(), videoItemList, itemType, 1, matrixId);
        mRecyclerView.setAdapter(shortWaterAdapter);
        initRefreshAndLoad(view.getContext());
    }

    /**
     * 初始化刷新行为 和加载行为
     */
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // A refresh restarts from page 1; the loader then clears the list before appending.
        refreshLayout.setOnRefreshListener(refreshLayout -> {//刷新的时候 从第一页重新加载
            mPage = 1;
            if (matrixId > 0) {
                loadData();
            } else {
                loadAllShorts();
            }

        });
        // Load more keeps mPage, so it fetches the page after the last successful one.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (matrixId > 0) {
                loadData();
            } else {
                loadAllShorts();
            }
        });//加载更多
    }

    /**
     * Pages all short videos ten at a time; example: the first load inserts range 0 to 10 and sets
     * mPage to 2, the next inserts from position 10.
     */
    private void loadAllShorts() {
        Disposable disposable = Api.getInstance().service.shortVideos(mPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Page 1 ends the refresh and clears the old items; later pages end the
                    // load-more instead.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        videoItemList.clear();
                        shortWaterAdapter.notifyDataSetChanged();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // A missing or empty page marks the footer as having no more data.
                    if (result.data==null||result.data.videoItems==null||result.data.videoItems.isEmpty()){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        shortWaterAdapter.setmPage(mPage);
                        itemLenght = videoItemList.size();
                        videoItemList.addAll(result.data.videoItems);
                        shortWaterAdapter.notifyItemRangeInserted(itemLenght, videoItemList.size() - itemLenght);
                    }
                    // Runs even after an empty page, so the counter still advances.
                    mPage++;//将页码++
                }, e -> {
                    // On failure mPage is not advanced, so the next attempt asks for the same
                    // page.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);

    }

    /**
     * Pages one community's videos with the same clear, append and advance steps as loadAllShorts,
     * but without a no-more-data check.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.getShortVideoByMatrix(matrixId, mPage,
                ServerConfig.getUserId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getShortVideoByMatrixResp -> {
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        videoItemList.clear();//初始化数据
                        shortWaterAdapter.notifyDataSetChanged();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    shortWaterAdapter.setmPage(mPage);
                    itemLenght = videoItemList.size();
                    videoItemList.addAll(getShortVideoByMatrixResp.videoItemList);
                    shortWaterAdapter.notifyItemRangeInserted(itemLenght, videoItemList.size() - itemLenght);
                    mPage++;//将页码++
                }, e -> {
                    e.printStackTrace();
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                });

        disposables.add(disposable);
    }


    /**
     * Refreshes when the view was just built or the list is empty, so returning to a loaded page
     * does not reload it.
     */
    @Override
    protected void loadLazyData() {
        if (needBuild||(shortWaterAdapter!=null&&shortWaterAdapter.getItemCount()<=0)){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Cancels pending page requests before the view is torn down, so no callback reaches the
     * refresh layout afterwards.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
