/*
 * Shows a paged, pull-to-refresh list of news items for one plate in a 60-span grid. Arguments
 * supply the plate id, a fallback style, and the row count and width-height ratio for banner-style
 * items. The first load runs lazily through autoRefresh. Both refresh and load-more call loadData,
 * which fetches page mPage on an IO thread, merges local read history and appends items on the
 * main thread. A scroll listener pauses Glide while scrolling, auto-plays a visible video and
 * releases the list video once it leaves view. EventBus audio events toggle isPlaying on matching
 * items.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.callback.AudioChangeEvent;
import com.pelnelix.ventures.tm_qing_news.callback.ReleasePlayerEvent;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.History;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationExtend;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationResWrap;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TMNewsLisMoreFragment extends LazyFragment {
    public static final String PLATE_ID = "plate_id";
    public static final String PLATE_STYLE = "plate_style";
    public static final String JX_ROW = "jx_banner_row";
    public static final String JX_WH = "jx_banner_wh";
    /**
     * Grid width in spans. 60 divides evenly by 1 to 6, so a row of n cells gives each cell 60 / n
     * spans; for example, 3 per row gives 20.
     */
    private static final int SPAN_COUNT = 60;
    private static final int PAGE_SIZE = 10;

    /**
     * Written by onScrolled and read by setAutoPlay. Both stay 0 until the first scroll.
     */
    int firstVisibleItem;
    int lastVisibleItem;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MultiTypeAdapter mAdapter;

    /**
     * Collects request subscriptions so onDestroyView can drop in-flight loads together.
     */
    private Disposables mDisposables = new Disposables();

    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and it advances only after a
     * successful response.
     */
    private int mPage = 1;
    private int plateId;
    /**
     * Defaults used when either banner argument is missing. If the row parses but the ratio
     * throws, mRow keeps the parsed value and mJXWH stays 1.
     */
    private int mRow = 1;
    private float mJXWH = 1f;
    private String mStyle;
    private GridLayoutManager layoutManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tm_qing_news_fragment_list_more, container, false);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
	    Bundle arguments = getArguments();
	    // Registered with the view and unregistered in onDestroyView, so a recreated view
	    // registers once again without a duplicate registration.
	    EventBus.getDefault().register(this);
	    if (arguments != null) {
		    plateId = arguments.getInt(PLATE_ID, 0);
            mStyle = arguments.getString(PLATE_STYLE);
            String rawRow = arguments.getString(JX_ROW);
            String rawWH = arguments.getString(JX_WH);
            // Both banner values must be present; one alone is ignored and the defaults stay.
            if(!TextUtils.isEmpty(rawRow)&&!TextUtils.isEmpty(rawWH)){
                try{
                    mRow = Integer.parseInt(rawRow);
                    mJXWH = Float.parseFloat(rawWH);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
	    }

        // The layout's root view must be the SmartRefreshLayout, or this cast throws.
        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycler_view);

        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    @Override
    protected void loadLazyData() {
        // autoRefresh fires the refresh listener, so the first load takes the same reset-to-page-1
        // path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting before loadData is what makes the next response clear the old items and
            // end the refresh.
            mPage = 1;
            loadData();
        });
        // Load-more requests mPage as it stands; the previous successful load already advanced it.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void initRecyclerView() {
	    layoutManager = new GridLayoutManager(getContext(),SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // jx_banner and news_service16 items share a row by informationExtend.row, which
                // loadData sets from mRow; for example, row 4 gives 15 spans, so four fit side by
                // side. Live items take 30 spans, two per row, matching the row of 2 that loadData
                // gives them. Everything else takes the full width.
                Items items = (Items) mAdapter.getItems();
                Object obj = items.get(position);
                if(obj instanceof Information) {
                    Information information = (Information) obj;
                    if ("jx_banner".equals(information.style)) {
                        return SPAN_COUNT / information.informationExtend.row;
                    }else if ("news_service16".equals(information.style)){
                        return SPAN_COUNT / information.informationExtend.row;
                    }else if("live_horizontally".equals(information.style)||"live_vertical".equals(information.style)){
                        return 30;
                    }
                }
                return SPAN_COUNT;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new MultiTypeAdapter();
        Items items = new Items();
        mAdapter.setItems(items);
        CommonUtils.registerAll(mAdapter,null);

        NewsRectBannerSpace decoration = new NewsRectBannerSpace(getContext());
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers that the player was fullscreen at an earlier scroll. The first out-of-view
            // scroll after leaving fullscreen then skips the release once and clears the flag.
            boolean isFull;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while the list moves and resume when it rests. setAutoPlay
                // runs on every state change, not only on idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
                setAutoPlay();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem =  layoutManager.findLastVisibleItemPosition();
                // getPlayPosition is negative when nothing plays. Only a player whose tag equals
                // BaseVideoViewHolder.TAG is considered.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (GSYVideoManager.instance().getPlayTag().equals(BaseVideoViewHolder.TAG)) {
                        // Release happens only when the playing position is above the first or
                        // below the last visible item, and only outside fullscreen.
                        if (position < firstVisibleItem || position > lastVisibleItem) {
                            //如果滑出去了上面和下面就是否，和今日头条一样
                            //是否旋转了屏幕
                            if (!GSYVideoManager.isFullState(getActivity())) {
                                if (!isFull) {
                                    GSYVideoManager.releaseAllVideos();
                                }
                                isFull = false;
                            } else {
                                isFull = true;
                            }


                        }
                    }
                }
            }
        });
    }
    private void setAutoPlay() {
        // The auto-play setting in AppInfoUtils gates everything below; when it is off, nothing
        // starts.
        if(AppInfoUtils.getVideoAutoPlay(getActivity())==false){
            return;
        }
        // Before any scroll, lastVisibleItem is 0, so it is estimated as the item count capped at
        // 5; for example, 3 items give 3 and 12 give 5.
        if (lastVisibleItem == 0) {
            lastVisibleItem = mAdapter.getItemCount() > 5 ? 5 : mAdapter.getItemCount();
        }
        // The loop covers positions from firstVisibleItem up to but not including lastVisibleItem.
        if (firstVisibleItem < lastVisibleItem) {
            //防止重复播放
            for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                List<?> items = mAdapter.getItems();
                if (!items.isEmpty()) {
                    if(items.get(i) instanceof Information) {
                        Information information = (Information) items.get(i);
                        // Only type 0 items with moduleName "fcvideo" are candidates.
                        // findViewByPosition returns null for positions without a laid-out view,
                        // and those are passed over.
                        if (information != null && information.type == 0) {
                            if("fcvideo".equals(information.moduleName)){
                                View itemChildAt = layoutManager.findViewByPosition(i);
                                if (itemChildAt != null) {
                                    NewsItemPlayer newsItemPlayer = itemChildAt.findViewById(R.id.news_player);
                                    // 2: 正在播放
                                    if (newsItemPlayer != null && newsItemPlayer.getCurrentState() != NewsItemPlayer.CURRENT_STATE_PLAYING) {
                                        // Returning after the first start means one call starts at
                                        // most one video.
                                        newsItemPlayer.startAuto();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    private void loadData() {
        // The user id is sent with every page request along with the plate and page.
        int id = ServerConfig.getUserId(getContext());
        Disposable disposable = Api.getInstance().service.getInformationList(plateId, mPage, id, PAGE_SIZE, 1, null, null)
                .subscribeOn(Schedulers.io())
                .map(informationRes -> {
                    InformationResWrap res = new InformationResWrap();
                    res.informationRes = informationRes;
                    res.historyMap = HistoryHelper.getAllHistory();
                    return res;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resWrap -> {
                    InformationRes res = resWrap.informationRes;
                    Items items = (Items) mAdapter.getItems();
                    // A first page ends the refresh and replaces the old items, even when empty.
                    if (mPage == 1) {
                        items.clear();
                        mRefreshLayout.finishRefresh();
                    }
                    if (res.page.list != null && !res.page.list.isEmpty()) {
                        Map<Long, History> historyMap = resWrap.historyMap;
                        for (int i = 0; i < res.page.list.size(); i++) {
                            Information inf = res.page.list.get(i);
                            // Items without a style take the plate style passed in the arguments.
                            if (TextUtils.isEmpty(inf.style)) {
                                inf.style = mStyle;
                            }
                            // posInGroup is the index within this page, so it restarts at 0 for
                            // each page loaded.
                            if ("jx_banner".equals(inf.style)) {
                                inf.informationExtend = new InformationExtend();
                                inf.informationExtend.posInGroup = i;
                                inf.informationExtend.row = this.mRow;
                                inf.informationExtend.widthHeight = mJXWH;
                            }else if("three_image".equals(inf.style)){
                                // three_image is mapped to an empty style before the adapter sees
                                // it.
                                inf.style = "";
                            }else if("live_horizontally".equals(inf.style) || "live_vertical".equals(inf.style)){
                                inf.informationExtend = new InformationExtend();
                                inf.informationExtend.posInGroup = i;
                                inf.informationExtend.row = 2;
                            }else if("news_service16".equals(inf.style)){
                                inf.informationExtend = new InformationExtend();
                                inf.informationExtend.posInGroup = i;
                                inf.informationExtend.row = mRow;
                                inf.informationExtend.widthHeight = mJXWH;
                            }
                            // Marks each item from the history map loaded in the map step, before
                            // it is added.
                            HistoryHelper.setReadState(historyMap, inf);
                            items.add(inf);
                        }
                    }
                    // The counter advances after page 1 too, so the next load-more asks for page
                    // 2. With totalPage 3, loading page 3 makes mPage 4, which is greater than 3,
                    // so the footer shows no more data.
                    mPage++;
                    if (mPage > res.page.totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Ends the load-more after a 300 ms delay and leaves loading enabled.
                        mRefreshLayout.finishLoadMore(300);
                    }
                    // A full notify is used because items may have been cleared and appended in
                    // the same pass.
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                    // On failure mPage is unchanged, so the next pull or load-more requests the
                    // same page again.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
	    EventBus.getDefault().unregister(this);

        // Stops any list video when the view goes, since its players live in this view's items.
        GSYVideoManager.releaseAllVideos();
        super.onDestroyView();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void audioChange(AudioChangeEvent event) {
        List<?> items = mAdapter.getItems();
        if (items.isEmpty()) return;
        //刷新列表
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if(obj instanceof Information) {
                Information information = (Information) obj;

                if(event.lastAudioPlateId > 0 && information.informationId == event.lastAudioPlateId
                        && information.plateId == event.lastPlateId) {

                    information.isPlaying = false;
                    mAdapter.notifyItemChanged(i, information);
                }
                if (information.informationId == event.nowPlayingAudioPlateId && information.plateId == event.nowPlateId) {
                    information.isPlaying = true;
                    mAdapter.notifyItemChanged(i, information);
                }
            }
        }
	}

	//音频 头条 本地播放 通知，刷新列表
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ReleaseAudio(ReleasePlayerEvent event) {
        List<?> items = mAdapter.getItems();
        if (items.isEmpty()) return;
        //刷新列表
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if(obj instanceof Information) {
                Information information = (Information) obj;
                if (information.informationId == event.nowPlayingAudioPlateId && information.plateId == event.nowPlateId) {
                    information.isPlaying = false;
                    mAdapter.notifyItemChanged(i, information);
                    MusicPlayer.getInstance().hideFloatingView(getActivity());
                }
            }
        }
	}
}
