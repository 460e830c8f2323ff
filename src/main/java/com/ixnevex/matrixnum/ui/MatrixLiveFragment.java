/*
 * Shows the paged live list of one matrix, whose id, name, logo and user_self flag are packed into
 * arguments by newInstance and read back in onViewCreated. As in MatrixFragment, the root view is
 * cached and needBuild skips setup for a reused view. liveList is the same list the
 * LiveListAdapter shows, so loadData changes it in place and then notifies the adapter. A refresh
 * reloads from page 1, load-more fetches the next page, and an EventRefresh starts a refresh.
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
import com.ixnevex.matrixnum.bean.LiveDetailResp;
import com.ixnevex.matrixnum.binder.adapter.LiveListAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api2;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatrixLiveFragment extends LazyFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    /**
     * Shared with LiveListAdapter; cleared on page 1 and appended to on later pages.
     */
    private List<LiveDetailResp.Live> liveList = new ArrayList<>() ;
    private LiveListAdapter liveListAdapter ;
    private Disposables disposables = new Disposables() ;
    private int mPage = 1;


    private String matrixName , logo ;
    private int matrixId ;
    private int userSelf = 0 ;


    /**
     * The bundle keys here must match the ones read in onViewCreated.
     */
    public static MatrixLiveFragment newInstance(int matrixId, String matrxiName, String logo ,
    int userSelf) {
        MatrixLiveFragment fragment = new MatrixLiveFragment();
        Bundle bundle = new Bundle() ;
        bundle.putInt("matrix_id", matrixId) ;
        bundle.putString("name", matrxiName) ;
        bundle.putString("logo", logo) ;
        bundle.putInt("user_self", userSelf) ;
        fragment.setArguments(bundle);
        return fragment ;
    }
    
    private boolean needBuild;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // True only when the layout is inflated anew; a reused view keeps its adapter and rows.
        needBuild = rootView == null;
        if(needBuild) rootView = inflater.inflate(R.layout.matrix_person_item, container, false);
        return rootView;
    }

    private View rootView;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        
        // Registered on every view, reused or not, since onDestroyView unregisters every time.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) ;
        }

        // 不重复请求
        if(!needBuild) return;
        
        // The layout's root must itself be the RefreshLayout, or this cast fails.
        refreshLayout = (RefreshLayout) view;

        mRecycler = view.findViewById(R.id.recycler_view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave matrixId and userSelf at 0 and the strings null.
            matrixId = bundle.getInt("matrix_id");
            matrixName = bundle.getString("name");
            logo = bundle.getString("logo");
            userSelf = bundle.getInt("user_self") ;
        }

        initRefreshAndLoad(view.getContext());
        initRecyclerView() ;
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The hosting activity must implement BinderViewCallBack, or this cast throws
        // ClassCastException.
        liveListAdapter = new LiveListAdapter(liveList, logo,matrixName,matrixId,userSelf,(BinderViewCallBack) getActivity());

        mRecycler.setAdapter(liveListAdapter);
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
        // Pull-to-refresh restarts from page 1 so the response replaces the list.
        refreshLayout.setOnRefreshListener(v -> {
            mPage = 1;
            loadData();
        });

        // Load-more keeps mPage, which already points past the last loaded page.
        refreshLayout.setOnLoadMoreListener(v -> loadData());
    }


    private void loadData() {
        // Sends ServerConfig.VERSION_URL along with the page and matrix id, and handles the result
        // on the main thread.
        Disposable disposable = Api2.getService()
                .getMyList(ServerConfig.VERSION_URL, mPage, matrixId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Page 1 clears the list before adding, so a refresh does not duplicate items.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        liveList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    liveList.addAll(bean.live) ;
                    liveListAdapter.notifyDataSetChanged() ;
                    // Advances after every successful response, whether bean.live had items or
                    // not.
                    mPage++;

                }, e -> {
                            e.printStackTrace();
                            // On failure mPage is unchanged, so the next pull requests the same
                            // page.
                            if (mPage == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        
                        
                        );

        disposables.add(disposable);
    }


    @Override
    protected void loadLazyData() {
        // A reused view that already has items, or has no adapter, is not reloaded.
        if(!needBuild && (liveListAdapter == null || liveListAdapter.getItemCount() > 0)) return;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this) ;
        // Requests are disposed with the view here, so no response updates a destroyed view.
        disposables.clear() ;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefresh refreshEvent) {
        // Skips events that come before the layout has been bound.
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
