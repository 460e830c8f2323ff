/*
 * Shows a paged list of content items for one code and plate type, loaded through a refresh layout
 * into a MultiTypeAdapter whose binders come from BinderUtils.matrixBinderMedia. The root view is
 * inflated once and reused when the view is created again; needBuild records whether this pass
 * built it, and only then are the refresh layout and adapter set up. LazyFragment calls
 * loadLazyData, which starts an auto refresh on a fresh build or an empty list; refresh resets
 * mPage to 1, and load-more fetches the next page through loadData. An EventRefresh posted on the
 * default EventBus also starts an auto refresh.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaClassFragment extends LazyFragment {
    private Disposables disposables = new Disposables();
    private int mPage = 1;
    private String code;
    private RecyclerView mRecycler;
    private MultiTypeAdapter adapter;
    private RefreshLayout refreshLayout;
    private View rootView;
    /**
     * True when the current onCreateView pass inflated a new root view.
     */
    private boolean needBuild;
    private String plateType = null;

    /**
     * Code and plate type travel as arguments and are read back in every onCreateView pass.
     */
    public static Fragment newInstance(String plateId, String plateType) {
        MediaClassFragment mediaClassFragment = new MediaClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", plateId);
        bundle.putString("plate_type", plateType);
        mediaClassFragment.setArguments(bundle);
        return mediaClassFragment;
    }

    @Override
    protected void loadLazyData() {
        // Reloads only on a fresh build or when the adapter holds no rows, so returning to a
        // filled tab keeps its list and page.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field, so a later onCreateView returns the same view and needBuild
        // becomes false.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_layout_matrix, container, false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("code");
            plateType = bundle.getString("plate_type");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids a second registration when the view is created again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused root view already has its listeners and adapter.
        if (!needBuild) {
            return;
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_view);
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefresh refresh) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        Disposable subscribe = Api.getInstance().service.contentList(ServerConfig.getUserId(getActivity()), code, plateType, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    // A missing or empty content list ends the request: page 1 just closes the
                    // refresh, while later pages mark that no more data exists.
                    if (item.contentBean == null || item.contentBean.contentLists.isEmpty()) {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }
                    // Rows are written into the adapter's own Items list and published with
                    // notifyDataSetChanged; page 1 clears it first. Example: the first load sends
                    // page 1 and leaves mPage at 2, so the next load-more sends page 2.
                    Items items = (Items) adapter.getItems();
                    if (mPage == 1) {
                        items.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    for (Matrixlist newsItem : item.contentBean.contentLists) {
                        items.add(newsItem);
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    mPage++;
                }, e -> {
                    if (mPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        disposables.add(subscribe);
    }

    /**
     * 刷新与加载刷新
     */
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);

        // Refresh starts over at page 1; load-more sends the current mPage, which loadData raises
        // after each success.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener((refreshLayout1) -> {
            loadData();
        });
    }

    /**
     * 初始化适配器
     */
    private void initRecyclerView() {
        // Binders are registered on the adapter before it is attached to the list.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        BinderUtils.matrixBinderMedia(adapter);
        mRecycler.setAdapter(adapter);
    }
}
