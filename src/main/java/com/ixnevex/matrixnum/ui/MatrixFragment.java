/*
 * Shows a pull-to-refresh, paged feed for one plate, whose id comes from the plate_type argument
 * or from a ServiceConfigResp parsed from json_parameter. The inflated root view is kept across
 * view re-creation, and needBuild decides whether the refresh layout, recycler and adapter are set
 * up again or reused. A refresh sets mPage to 1 and load-more keeps it; both call loadData, which
 * turns each response into adapter rows and advances mPage after a page that has rows. Follow
 * states from list-style rows are stored in map for getState, and binders call back through
 * onRefreshView; an EventRefresh also starts a refresh.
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

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.ServiceConfigResp;
import com.ixnevex.matrixnum.bean.TitleData;
import com.ixnevex.matrixnum.binder.MatrixTitleBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatrixFragment extends LazyFragment implements BinderViewCallBack {
    private RefreshLayout refreshLayout ;
    private RecyclerView mRecycler;
    /**
     * Next page to request; while it is 1 a response replaces the rows instead of appending to
     * them.
     */
    private int mPage = 1;
    private String plateType;//模块的id
    private MultiTypeAdapter adapter;
    /**
     * matrix_id to follow value, filled from list-style rows and read by getState; it is never
     * cleared, so entries from earlier pages and refreshes stay.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    /**
     * Holds every request subscription; they are disposed only in onDetach.
     */
    private Disposables disposables = new Disposables();

    /**
     * Kept after onDestroyView, so a re-created view gets the same inflated layout with its rows
     * intact.
     */
    private View rootView;
    private boolean needBuild ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // True only when the layout is inflated anew; onViewCreated and loadLazyData use it to
        // skip setup and reloading for a reused view.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_layout_matrix, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the needBuild check, so every new view lifecycle registers again; this pairs
        // with the unregister in onDestroyView.
        MatrixnumUtis.initModule(getContext());
        EventBus.getDefault().register(this) ;
        
        // A reused root view still has its listeners and adapter, so building them again is
        // skipped.
        if(!needBuild) return;
        
        // The layout's root must itself be the RefreshLayout, or this cast fails.
        refreshLayout = (RefreshLayout) view;

        mRecycler = view.findViewById(R.id.recycler_view);

        Bundle bundle = getArguments();
        if(bundle != null) {
            plateType = bundle.getString("plate_type") ;
            
            // A non-empty plate_type wins; only otherwise is json_parameter parsed, and only that
            // path starts an automatic refresh.
            if(TextUtils.isEmpty(plateType)) {
                String json = bundle.getString("json_parameter");
                try {
                    ServiceConfigResp configResp = new Gson().fromJson(json, ServiceConfigResp.class);
                    if(configResp!= null) {
                        plateType = configResp.plateType;
                        refreshLayout.autoRefresh();//第一次进入fragment的时候主动刷新
                    }
                }catch (Exception e) {
                    // A parse failure leaves plateType null or empty and is only logged.
                    e.printStackTrace();
                }
            }
        }

        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }


    /**
     * 类型适配
     */
    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        
        // TitleData rows use MatrixTitleBinder; the other row types come from BinderUtils, with
        // this fragment as the callback for onRefreshView and getState.
        adapter.register(TitleData.class, new MatrixTitleBinder());
        BinderUtils.horizonBinder(adapter);
        BinderUtils.matrixBinder(adapter,this, 0, 0);
        mRecycler.setAdapter(adapter);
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
        // Load-more runs only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Pull-to-refresh restarts from page 1 so the response replaces the list.
        refreshLayout.setOnRefreshListener(v -> {
            mPage = 1;
            loadData();
        });

        // Load-more keeps mPage, which already points past the last page that had rows.
        refreshLayout.setOnLoadMoreListener(v -> loadData());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sends page, user id and plateType; the request runs on the io scheduler and the result
        // is handled on the main thread, where the adapter and layout are touched.
        Disposable disposable = Api.getInstance().service.getInformationList(mPage, ServerConfig.getUserId(getActivity()), plateType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
                    // An empty or missing page ends paging; on page 1 the old rows are cleared and
                    // the header refresh is finished.
                    if (bean == null || bean.dateBeans == null || bean.dateBeans.isEmpty()) {
                        if(mPage == 1) {
                            ((Items) adapter.getItems()).clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        }
                        // Also runs on page 1, so an empty first page leaves the footer marked as
                        // having no more data.
                        refreshLayout.finishLoadMoreWithNoMoreData() ;
                        return;
                    }

                // Page 1 clears the old rows before adding, so a refresh does not duplicate them.
                Items items = (Items) adapter.getItems();
                if(mPage == 1 ) {
                    items.clear();
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore() ;
                }

                
                for(MatixDataBean bean2 : bean.dateBeans) {
                    if(mPage == 1) {
                        // Title rows are built only on page 1, one before each named plate that is
                        // not a banner. Example: page 1 holds a banner and a list named X with
                        // three entries, giving rows banner bean, TitleData X, then three
                        // Matrixlist rows.
                        if(!"banner".equals(bean2.templateConf.style)
                            && !TextUtils.isEmpty(bean2.plate_name)) {
                            TitleData titleData = new TitleData(bean2.plateId , bean2.plate_name, bean2.templateConf.style);
                            items.add(titleData) ;
                        }
                    }

                    // These styles become one row holding the whole plate; continue skips the list
                    // check.
                    if("field".equals(bean2.templateConf.style) 
                        || "recommend".equals(bean2.templateConf.style) 
                            || "banner".equals(bean2.templateConf.style)) {
                        items.add(bean2) ;
                        continue ;
                    }
                    
                    // A list plate is spread into one row per entry. Any other style adds no
                    // content row, only its title on page 1.
                    if("list".equals(bean2.templateConf.style)) {
                        for(Matrixlist list : bean2.matrix_list) {
                            items.add(list) ;
                            map.put(list.matrix_id, list.follow) ;
                        }
                    }
                }
                
                adapter.notifyDataSetChanged();
                
                // Advanced only after a page with rows, so an empty page does not move the page
                // number.
                mPage ++ ;
                

            }, e -> {
                // mPage is unchanged on failure, so the next pull asks for the same page again;
                // false marks the refresh or load as failed.
                if(mPage == 1) {
                    refreshLayout.finishRefresh(false);
                }else {
                    refreshLayout.finishLoadMore(false) ;
                }
                e.printStackTrace();
            });

        disposables.add(disposable);
    }
    

    @Override
    protected void loadLazyData() {
        // A reused view that already has rows, or has no adapter, is not reloaded; a new build, or
        // a reused but empty list, refreshes.
        if(!needBuild && (adapter == null || adapter.getItemCount() > 0)) return;
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefresh refreshEvent) {
        // Skips events that come before the layout has been bound.
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDetach() {
        disposables.clear();
        super.onDetach();
    }
    
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void onRefreshView(int matrixId) {
        mPage = 1 ;
        loadData();
    }

    @Override
    public int getState(int matrixId) {

        // Returns the follow value last stored for matrixId by loadData.
        return map.get(matrixId);
    }
    
    
    private void loadConfig() {
        // Fetches the app config, stores it through AppConfiger, and writes a non-empty saasDomain
        // into the static TmOkClient.SAAS_V2 field.
        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    if(config != null && config.config != null) {
                        AppConfiger.getInstance().saveConfig(getContext(), config.config);

                        if(!TextUtils.isEmpty(config.config.saasDomain)) {
                            TmOkClient.SAAS_V2 = config.config.saasDomain ;
                        }
                    }


                }, Throwable::printStackTrace) ;
        
        disposables.add(disposable) ;
    }
    
}
