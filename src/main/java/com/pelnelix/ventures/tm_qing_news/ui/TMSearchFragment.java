/*
 * Searches news items by a keyword taken from the fragment arguments and shows them in a paged,
 * pull-to-refresh list. The root view is inflated once and kept, so onCreateView sets needBuild,
 * and onViewCreated and loadLazyData only set up widgets or start the first refresh when the view
 * is new or the list is empty. A refresh resets mPage to 1 and load-more keeps it; loadData
 * fetches page mPage, then replaces or appends the adapter's items and advances mPage only after a
 * non-empty page. Two EventBus handlers, registered in onViewCreated and unregistered in onDetach,
 * flip each item's isPlaying flag when playback changes or the player is released.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.AudioChangeEvent;
import com.pelnelix.ventures.tm_qing_news.callback.ReleasePlayerEvent;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 搜索资讯
 */
public class TMSearchFragment extends LazyFragment {

    /**
     * Search keyword from the "keywords" argument; stays null when no arguments were given and is
     * passed unchanged to the search request.
     */
    private String keyWords;
    private MultiTypeAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Collects every request subscription so onDetach can cancel them together.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * Number of items requested per page.
     */
    private static int PAGE_SIZE = 10;
    /**
     * Next page to request, starting at 1; reset on refresh and incremented after each non-empty
     * page, so after two successful loads it is 3.
     */
    private int mPage = 1;
    /**
     * Kept across view recreation so the inflated layout, adapter and loaded items survive the
     * view being destroyed and shown again.
     */
    private View rootView;
    /**
     * True only when onCreateView has just inflated a new root view; it gates setup in
     * onViewCreated and the first auto refresh.
     */
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Refreshes a freshly built view, or a reused view whose list is still empty, for example
        // after an earlier failed or empty first load.
        if (needBuild || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is null only on first creation; a reused view skips setup in onViewCreated
        // because its listeners and adapter are already attached.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_search, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused root view already has its refresh layout, adapter and EventBus registration, so
        // repeating setup would register this fragment twice.
        if (!needBuild) {
            return;
        }
        NewsUtils.initModule(getContext());
        refreshLayout = view.findViewById(R.id.search_refreshLayout);
        recyclerView = view.findViewById(R.id.search_res_rv);
        Bundle args = getArguments();
        if (args != null) {
            keyWords = args.getString("keywords");
        }
        initRefreshAndRecycler(view.getContext());
        initRecycler();
        // Registration comes after the adapter exists because both event handlers read mAdapter's
        // items.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Disposing cancels pending requests so their callbacks cannot touch views after the
        // fragment leaves its host.
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MultiTypeAdapter();
        // loadData later casts getItems() to Items, so the adapter must be given an Items instance
        // here.
        mAdapter.setItems(new Items());
        // 按缩略图数量选择条目布局
        mAdapter.register(Information.class)
                .to(new NewsItem0Binder(), new NewsItem1Binder(), new NewsItem3Binder())
                .withLinker((position, information) -> {
                    // thumbnail is a comma-separated list, and the returned index follows the
                    // binder order given to to(): no thumbnail picks NewsItem0Binder, one picks
                    // NewsItem1Binder, two or more pick NewsItem3Binder. Example: "a.jpg,b.jpg"
                    // splits to length 2 and returns 2.
                    String[] images = TextUtils.isEmpty(information.thumbnail) ? null : information.thumbnail.split(",");
                    if (images == null) {
                        return 0;
                    } else if (images.length > 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                });
        recyclerView.setAdapter(mAdapter);
    }

    private void initRefreshAndRecycler(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);//自动加载
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);  //刷新时允许操作内容视图
        refreshLayout.setDisableContentWhenLoading(false); //加载时允许操作内容视图
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, which loadData treats as
                // replacing the list.
                mPage = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses mPage, which the previous successful load has already advanced.
                loadData();
            }
        });
    }


    private void loadData() {
        java.util.Map<String, String> header = ServerConfig.getHeader(getContext());
        Disposable subscribe = Api.getInstance().service.searchInfo(header, keyWords, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infoRes -> {
                    // A missing or empty page just ends a refresh on page 1, but on later pages
                    // marks the footer as having no more data so auto load-more stops.
                    if (infoRes.page == null || infoRes.page.datas == null || infoRes.page.datas.isEmpty()) {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }
                    // Items are cleared only once a non-empty first page arrives, so a failed or
                    // empty refresh keeps showing the old results.
                    Items items = (Items) mAdapter.getItems();
                    if (mPage == 1) {
                        items.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    items.addAll(infoRes.page.datas);
                    mAdapter.notifyDataSetChanged();
                    // Advanced only here, so an empty page or an error leaves mPage unchanged and
                    // the next load-more asks for the same page again.
                    mPage++;
                }, throwable -> {
                    // On error the refresh or load-more animation is still finished so the layout
                    // does not keep spinning, and load-more stays enabled.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    throwable.printStackTrace();
                });
        mDisposables.add(subscribe);
    }


    /**
     * Runs on the main thread because it changes adapter items and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioChange(AudioChangeEvent event) {
        List<?> items = mAdapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;
                // Switches off the item that was playing before; a lastAudioPlateId of 0 or less
                // means nothing was playing. An item matches only when both its informationId and
                // plateId equal the event's values.
                if(event.lastAudioPlateId > 0 && information.informationId == event.lastAudioPlateId && information.plateId == event.lastPlateId){
                    information.isPlaying = false;
                    mAdapter.notifyItemChanged(i, information);
                }
                // Checked independently of the previous step, so an item that is both the last and
                // the current audio ends up marked as playing.
                if (information.informationId == event.nowPlayingAudioPlateId && information.plateId == event.nowPlateId) {
                    information.isPlaying = true;
                    mAdapter.notifyItemChanged(i, information);
                }
            }

        }
    }

    //释放播放器时重置对应条目的播放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseAudio(ReleasePlayerEvent event) {
        List<?> items = mAdapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;
                // Only the item matching the released audio is reset, and the player's floating
                // view is hidden once for each such match.
                if (information.informationId == event.nowPlayingAudioPlateId && information.plateId == event.nowPlateId) {
                    information.isPlaying = false;
                    mAdapter.notifyItemChanged(i, information);
                    MusicPlayer.getInstance().hideFloatingView(getActivity());
                }
            }
        }
    }

}
