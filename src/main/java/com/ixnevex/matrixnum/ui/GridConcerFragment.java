/*
 * Shows a four-column grid of matrix entries for one field, paged from the server through a
 * pull-to-refresh layout. The view setup reads the field id from the arguments and either starts
 * an automatic refresh or closes the host activity. Refresh, load-more and the add or cancel
 * attention events all end in loadData, which appends results to the list the adapter shares. The
 * page counter and that list are shared state: a full reload resets the counter to 1 and clears
 * the list before requesting again.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.GridConcerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridConcerFragment extends TMFragment {
    private int fieldId;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page arrives.
     */
    private int mPage = 1;
    private GridConcerAdapter concerAdapter;
    private Disposables disposables = new Disposables();
     /**
      * The adapter is built on this same list instance, so the fragment changes the list in place
      * and then calls notifyDataSetChanged rather than handing the adapter a new list.
      */
     private List<MatrixInfo> matrixInfoList=new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), 4);
        mRecycler.setLayoutManager(manager);
        // Registered here and unregistered in onDestroyView, so the attention events only reach a
        // fragment whose views exist.
        EventBus.getDefault().register(this);
        // The refresh listener reads concerAdapter only when it fires, and autoRefresh runs after
        // the adapter is assigned below, so that order must stay.
        initRefreshAndLoad(view.getContext());
        concerAdapter = new GridConcerAdapter(matrixInfoList);
        mRecycler.setAdapter(concerAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which falls into the error branch below.
            fieldId = bundle.getInt("field_id");
        }
        if (fieldId > 0) {
            refreshLayout.autoRefresh();
        } else {
            UITools.toastShowLong(view.getContext(), "参数错误");
            // Any id of zero or less closes the host activity instead of loading.
            getActivity().finish();
        }
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // A refresh empties the grid before the request, so old entries vanish even if the request
        // then fails.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mPage = 1;
            matrixInfoList.clear();
            concerAdapter.notifyDataSetChanged();
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> loadData());
    }
    private void loadData() {
        Disposable disposable = Api.getInstance().service.getFieldMatrix(fieldId, ServerConfig.getUserId(getActivity()), null, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((matrixListBean) -> {

                    // A first page stops both the header and the footer animation; any later page
                    // puts the footer in its no-more-data state.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // On a missing or empty result the list is untouched and mPage is not
                    // advanced, so the next load asks for the same page again.
                    if ((matrixListBean.attent != null) && !(matrixListBean.attent.matrixInfos).isEmpty()) {
                        matrixInfoList.addAll(matrixListBean.attent.matrixInfos);
                        concerAdapter.notifyDataSetChanged();
                        mPage++;
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                });
        // Kept so onDestroyView can cancel a request that is still in flight.
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention addAttention) {
        mPage = 1;
        matrixInfoList.clear();
        concerAdapter.notifyDataSetChanged();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention cancelAttention) {
        mPage = 1;
        matrixInfoList.clear();
        concerAdapter.notifyDataSetChanged();
        loadData();
    }
}
