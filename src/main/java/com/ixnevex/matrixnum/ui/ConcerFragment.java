/*
 * Lists matrix accounts in one of several modes chosen by the "type" argument, with
 * pull-to-refresh and load-more. type selects the request in loadData and the adapter in
 * initRecyclerView. Types 4 and 5 get a pick list that returns the tapped account to the calling
 * activity, and the other types use MaxtrixRecommBinder. Results accumulate in matrixInfos, follow
 * and unfollow events restart from page 1, and subscriptions and the EventBus registration end in
 * onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixnevex.matrixnum.bean.AttentionBean;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.binder.adapter.MediaListAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConcerFragment extends TMFragment{
    /**
     * Created only when type is neither 4 nor 5; mediaListAdapter covers those two. loadData uses
     * the same test to pick which one to fill.
     */
    private MaxtrixRecommBinder recommBinder;
    /**
     * type is 0 without arguments, which falls through to the getFollowList request; fieldId is
     * read only for type 3.
     */
    private int type,fieldId;
    private Disposables disposables = new Disposables();
    private RecyclerView mRecycler;
    private MediaListAdapter mediaListAdapter;
    private RefreshLayout refreshLayout;
    /**
     * mayor is read only for types 4 and 5, and it is sent only by the type 5 request.
     */
    private int mPage = 1,mayor;
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a second register call from throwing if this fragment is still
        // registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The layout's root view must itself be a RefreshLayout, or this cast throws
        // ClassCastException.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);
        // Listeners are attached before the arguments are read, so the autoRefresh calls below
        // already have a loader.
        initRefreshAndLoad(view.getContext());

        Bundle bundle = getArguments();
        if(bundle!=null){
            type = bundle.getInt("type");
            if(type == 3) {
                fieldId = bundle.getInt("field_id");
            }
            if(type ==2||type==3||type==4){
                refreshLayout.autoRefresh();
            }
            if(type==4||type==5){
                 mayor = bundle.getInt("mayor");
            }
            if(type==5){
                refreshLayout.setEnableLoadMore(false);
            }
        }
        // Runs after type is known, because the adapter choice depends on it, and before
        // autoRefresh, so the adapter exists when the first response arrives.
        initRecyclerView();
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(type == 4||type == 5){
            mediaListAdapter = new MediaListAdapter();
            mRecycler.setAdapter(mediaListAdapter);
            // The position indexes matrixInfos, which is the same list handed to mediaListAdapter.
            mediaListAdapter.setOnItemClickListener(position -> {
                Intent intent=new Intent();
                intent.putExtra("title",matrixInfos.get(position).matrix_name);
                intent.putExtra("matrix_id",matrixInfos.get(position).matrix_id);
                // Returns the picked account to the caller as a successful result.
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            });
        }else {
            recommBinder = new MaxtrixRecommBinder();
            mRecycler.setAdapter(recommBinder);
        }

    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);//设置footer 高度
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 重新刷新
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 加载更多
            loadData();
        });
    }

    private void loadData() {
        Observable<AttentionBean> observable;
        // Types 2 and 4 share one paged request, type 3 asks by fieldId with a null plate type,
        // and any other type except 5 goes to getFollowList with the type itself.
        if(type == 2||type==4){
            observable = Api.getInstance().service.getList(ServerConfig.getUserId(getActivity()),mPage);
        }else if(type==3){
            observable = Api.getInstance().service.getFieldMatrix(fieldId,ServerConfig.getUserId(getActivity()),null,mPage);
        }else if(type==5){
            // This request ignores mPage, so load-more is turned off for this type.
            observable = Api.getInstance().service.getSelectList("affairsPlate",mayor);
        }
        else {
            observable = Api.getInstance().service.getFollowList(ServerConfig.getUserId(getActivity()),mPage,type);
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attentionBean -> {
                    // Page 1 clears the accumulated accounts and closes the header; later pages
                    // only close the footer.
                    if(mPage == 1){
                          matrixInfos.clear();
                          refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                    // A null result or list puts the footer in its no-more-data state without
                    // advancing mPage. An empty but non-null list still advances it: for example,
                    // an empty page 3 moves mPage to 4.
                    if(attentionBean.attent != null && attentionBean.attent.matrixInfos!= null){
                        matrixInfos.addAll(attentionBean.attent.matrixInfos);
                        if(type == 4||type == 5){
                            // The whole accumulated list is handed over each time, not just the
                            // new page.
                            mediaListAdapter.addList(matrixInfos);
                        }else {
                            recommBinder.addList(matrixInfos,type);
                        }
                        mPage = mPage+1;
                    }else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                },throwable -> {
                    // Both the header and the footer are closed on error.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention addAttention){
        // Both events reload from page 1 with whatever request the current type selects.
        mPage=1;
         loadData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention addAttention){
        mPage=1;
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Requests held in disposables are cleared, and the fragment leaves EventBus before the
        // view goes away.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
