/*
 * Shows the themes of one show as a two-column grid, paged through a pull-to-refresh layout. A
 * refresh resets mPage to 1 and calls loadData, and load-more calls loadData with the page left
 * over from the last success. Each response is turned by handleSrc into a full-width ShowTitle row
 * per theme, followed by up to four InformationResp cells. These are added to the adapter's shared
 * Items list, which the span lookup also reads. The arguments must be read before autoRefresh,
 * because loadData sends showId and type with the request.
 */
package com.ixnevex.tvlive2.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.tvlive2.adapter.ShowListBinder;
import com.ixnevex.tvlive2.adapter.ShowTitleBinder;
import com.ixnevex.tvlive2.data.InformationResp;
import com.ixnevex.tvlive2.data.ShowTitle;
import com.ixnevex.tvlive2.data.TvShowList;
import com.ixnevex.tvlive2.data.TvShowResp;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.Disposables;
import com.pelnelix.ventures.base.TMFragment;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ShowListFragment extends TMFragment{

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private MultiTypeAdapter adapter;

    private Disposables disposables = new Disposables();

    private int showId;
    private String type;
    /**
     * Next page to request, starting at 1. It is reset by a refresh and advanced only after a
     * successful response that reports more pages.
     */
    private int mPage = 1;



    public static ShowListFragment newInstance(int id,String type) {
        ShowListFragment fragment = new ShowListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show_id",id);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_live2_show_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_show);
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
        Bundle bundle = getArguments();
        if (bundle != null){
            // A bundle missing these keys leaves showId at 0 and type at null, and those values
            // are still sent on the first load.
            showId = bundle.getInt("show_id");
            type = bundle.getString("type");
        }
        // autoRefresh fires the refresh listener, so the first load goes through the same mPage =
        // 1 path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void initRecyclerView() {

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter field when the grid lays out, by which time the
                // adapter has been assigned a few lines below.
                Items items = (Items) adapter.getItems();
                Object item = items.get(position);
                // A theme title spans both columns so it starts its own row; its items then fill
                // the grid two per row.
                if (item instanceof ShowTitle)
                    return 2;
                else
                    return 1;
            }
        });
        mRecycler.setLayoutManager(manager);
        adapter = new MultiTypeAdapter();
        // adapter 绑定数据
        Items items = new Items();
        adapter.setItems(items);
        // 注册显示的类型
        adapter.register(ShowTitle.class,new ShowTitleBinder());
        adapter.register(InformationResp.class,new ShowListBinder(getActivity()));
        mRecycler.setAdapter(adapter);
    }


    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        // Auto load-more is off, so further pages come only from the user pulling up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);

        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            mPage = 1;
            loadData();
        });
        // Load-more reuses mPage unchanged, since the last success already advanced it to the next
        // page.
        mRefreshLayout.setOnLoadMoreListener((refreshLayout -> {
            loadData();
        }));
    }


    private void loadData() {
        Disposable disposable = Api.getInstance().service.getAlbums(type,showId,mPage,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Items items = (Items) adapter.getItems();
                    // mPage still holds the page just requested, so 1 means this answers a
                    // refresh. Old rows are dropped only then, and more pages are appended.
                    if (mPage == 1){
                        items.clear();
                        mRefreshLayout.finishRefresh();
                    }else{
                        mRefreshLayout.finishLoadMore();
                    }

                    // Example: last_page 3 after loading page 1 sets mPage to 2. Once the last
                    // page has loaded, mPage stays put and the footer shows no more data.
                    if(response.tvShow.last_page > mPage){
                        // 下一次加载的页码
                        mPage = mPage + 1;
                    }else{
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    items.addAll(handleSrc(response));
                    adapter.notifyDataSetChanged();
                },throwable -> {
                    // On failure mPage is left unchanged, so the next pull asks for the same page
                    // again; only the spinner for the current mode is stopped.
                    throwable.printStackTrace();
                    if (mPage == 1){
                        mRefreshLayout.finishRefresh();
                    }else{
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Flattens a response into grid rows. A null or empty response yields no rows and ends the
     * refresh as failed when mPage is 1, or marks no more data otherwise.
     */
    private Items handleSrc(TvShowResp response) {
        Items items = new Items();
        if(response == null || response.tvShow == null || response.tvShow.list.isEmpty()){
            if (mPage == 1){
                mRefreshLayout.finishRefresh(false);
            }else{
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            for (TvShowList show : response.tvShow.list) {
                ShowTitle title = new ShowTitle();
                title.id = show.theme_id;
                title.icon = show.theme_img;
                title.name = show.theme_name;
                items.add(title);

                // 每个专题最多显示 4 条
                for (int i = 0;i< show.informationResps.size();i++){
                    // Indexes 0 to 3 are added, so a theme with 6 items shows 4.
                    if(i > 3)
                        break;
                    items.add(show.informationResps.get(i));
                }
            }
        }
        return items;
    }


    @Override
    public void onDestroyView() {
        // Disposing the pending requests keeps their callbacks from touching the refresh layout
        // and adapter after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Switches to another show and reloads from page 1 through the refresh listener. It needs the
     * view to exist, since it uses mRefreshLayout.
     */
    public void changeID(int id){
        this.showId = id;
        mRefreshLayout.autoRefresh();
    }
}
