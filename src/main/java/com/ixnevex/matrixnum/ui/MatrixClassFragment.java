/*
 * Shows one paged list of content items for a matrix_id and type taken from the arguments, with
 * pull-to-refresh, footer-driven load-more, and reload on EventRefresh. The layout's root view is
 * itself the RefreshLayout. Rows are bound through BinderUtils.matrixBinder using the host
 * activity as a BinderViewCallBack, along with userSelf and matrix_id. loadData, driven by the
 * refresh and load-more listeners, keeps mPage as the next page to request. loadLazyData starts a
 * refresh only when the view was just built or the list is empty, so a reused view keeps its rows.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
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

public class MatrixClassFragment extends LazyFragment {

    private View rootView;
    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private int type = 0;
    private Disposables disposables = new Disposables();
    /**
     * A negative value makes loadData do nothing. It stays -1 only when there are no arguments,
     * because getInt returns 0 for a missing key.
     */
    private int matrix_id = -1;
    private MultiTypeAdapter adapter;
    private int mPage = 1;
    private boolean needBuild;
    /**
     * Read from the "user_self" argument and passed to matrixBinder along with matrix_id.
     */
    private int userSelf;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_person_item, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again for a reused view. The check avoids registering twice, and
        // onDestroyView unregisters in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!needBuild) {
            return;
        }
        // This cast requires the root of matrix_person_item to be a RefreshLayout.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            matrix_id = bundle.getInt("matrix_id");
            userSelf = bundle.getInt("user_self");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host activity must implement BinderViewCallBack, or this cast throws
        // ClassCastException.
        BinderUtils.matrixBinder(adapter, (BinderViewCallBack) getActivity(), userSelf,matrix_id);
        mRecycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // The lambda parameter shadows the field but refers to the same layout.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        if (matrix_id < 0) {
            return;
        }
        Disposable disposable = Api.getInstance().service.getContentList(type, matrix_id, mPage, ServerConfig.getUserId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // An empty first page only stops the header and leaves the current rows in
                    // place. An empty later page marks the footer as having no more data, and
                    // mPage is not advanced.
                    if (data.contentBean == null || data.contentBean.contentLists == null || data.contentBean.contentLists.isEmpty()) {

                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // The cast holds because initRecyclerView gave the adapter an Items list.
                        Items items = (Items) adapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        for (Matrixlist matrixlist : data.contentBean.contentLists) {
                            items.add(matrixlist);
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        // For example, after page 1 loads mPage becomes 2, so the next load-more
                        // asks for page 2.
                        mPage++;
                    }
                }, e -> {
                    if (mPage == 1) {
                        // The false argument ends the refresh as failed. mPage is unchanged, so
                        // the next try repeats the same page.
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // needBuild is true only after a fresh inflation. A reused view reloads only when it has
        // no items.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            //新建视图或列表为空时自动刷新
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefresh event) {
        // refreshLayout is assigned only when the views are built, so an event that arrives
        // earlier is ignored.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // This unregister pairs with the guarded register in onViewCreated, so a reused view can
        // register again.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroyView();
    }
}
