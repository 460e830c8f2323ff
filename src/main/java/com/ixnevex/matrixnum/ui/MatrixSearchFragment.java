/*
 * Searches matrices by the keywords argument and shows them through MaxtrixRecommBinder, which is
 * itself the RecyclerView adapter. The keyword is applied in loadLazyData through setkeyWords,
 * which resets to page 1 and loads. Each loaded page is added to matrixInfos, and the whole list
 * is handed to the binder. Follow and unfollow events reload from page 1, and nothing is requested
 * while the keyword is empty.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatrixSearchFragment extends LazyFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private Disposables disposables = new Disposables();
    private int mPage = 1;
    /**
     * Results so far; cleared on page 1, and passed to the binder in full after each page.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();
    private MaxtrixRecommBinder recommBinder;
    private String keywords;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MatrixnumUtis.initModule(getContext());
        
        // The layout's root must itself be the RefreshLayout, or this cast fails.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);
        
        initRefreshAndLoad(view.getContext());
        
        Bundle bundle = getArguments() ;
        if(bundle != null) {
            keywords = bundle.getString("keywords");
        }
        
        // The header map returned here is not kept; loadData builds it again for each request.
        ServerConfig.getHeader(view.getContext()) ;
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommBinder = new MaxtrixRecommBinder();
        mRecycler.setAdapter(recommBinder);
    }

    @Override
    protected void loadLazyData() {
        // Each lazy load sets the keyword again, which restarts from page 1.
        setkeyWords(keywords);
    }

    /**
     * 头部刷新与尾部加载
     *
     * @param context
     */
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Pull-to-refresh restarts from page 1 so the results are replaced.
        refreshLayout.setOnRefreshListener(v -> {
            mPage = 1;
            loadData();
        });

        refreshLayout.setOnLoadMoreListener(v -> loadData());
        
    }


    /**
     * 加载数据
     */
    private void loadData() {

        // With a null or empty keyword no request is made.
        if(TextUtils.isEmpty(keywords)) return ;

        Map<String, String> header = ServerConfig.getHeader(getContext());
        int userId = ServerConfig.getUserId(getContext());

        // Asks for pages of 20, with the request header and user id.
        Disposable disposable = Api.getInstance().service.searchMatrix2(header, keywords, userId, mPage,20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Page 1 clears the list before the result is checked, so an empty first
                    // result shows an empty list.
                    if (mPage == 1) {
                        matrixInfos.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    // A missing result ends paging; on page 1 the cleared list is handed to the
                    // binder.
                    if(data.attent == null || data.attent.matrixInfos == null) {
                        if (mPage == 1) {
                            recommBinder.addList(matrixInfos, 2);
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return ;
                    }
                    
                    // Appends the new page, then gives the binder the whole list with mode 2.
                    matrixInfos.addAll(data.attent.matrixInfos) ;
                    recommBinder.addList(matrixInfos, 2);
                    // Advances only after a page with results.
                    mPage++;

                }, e -> {
                    // mPage is unchanged on failure, so the next pull asks for the same page.
                    if( mPage == 1) {
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                    e.printStackTrace();
                });

        disposables.add(disposable);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention eventAttention) {
        mPage = 1 ;
        loadData();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention eventCancelAttention) {
        mPage = 1 ;
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Requests are disposed and the bus subscription removed with the view; onViewCreated
        // registers again for a new view.
        disposables.clear();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this) ;
        }
        super.onDestroyView();
    }

    /**
     * Setting the keyword loads right away, starting again from page 1.
     */
    public void setkeyWords(String keywords) {
        this.keywords = keywords ;
        mPage = 1 ;
        this.loadData() ;
    }
}
