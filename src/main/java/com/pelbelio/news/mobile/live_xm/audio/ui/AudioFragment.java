/*
 * Shows a plate's audio items in a refreshable three-column grid and plays them through the shared
 * music player. A pull-to-refresh calls getFirstData, and handleSrc turns that result into titles,
 * items and whole plates. handleSrc also records the last plate's id, style and page size, which
 * loadMore then uses to append later pages. Tapping an audio card builds a Music list from every
 * VideoItem in the adapter, sets it on the player under "audio_" plus the plate id, and toggles
 * playback; player callbacks redraw the grid only while that id is current. Player listeners are
 * registered in onViewCreated and removed in onDestroyView, and network subscriptions are cleared
 * on detach.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.pelbelio.news.mobile.live_xm.view.NewsRectBannerSpace;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class AudioFragment extends LazyFragment implements AudioCardViewBinder.AudioCardListener, BaseMusicPlayer.OnMusicChangeListener, BaseMusicPlayer.OnStatusChangeListener {

    private View rootView;
    private static final String PLATE_ID = "plate_id";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private static final int SPAN_COUNT = 3;
    private MultiTypeAdapter mAdapter;
    /**
     * Plate whose first page is requested, also used to build the player list id; it comes from
     * the plate_id argument, or from the plantId of the json_parameter argument when plate_id is
     * 0.
     */
    private int mPlateId;
    /**
     * Collects every network subscription so onDetach can clear them together.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * True only when onCreateView inflated a fresh layout; it decides whether onViewCreated does
     * full setup and lets loadLazyData refresh.
     */
    private boolean needBuild;
    //more栏目的plateid
    private int morePlateId = -1;//查看更多的plateId
    /**
     * Holds the style of the last plate handleSrc walked, because the loop overwrites it per
     * plate; loadMore stamps it on appended items.
     */
    private String mMoreStyle; //查看更多的样式
    /**
     * Next page for loadMore; it starts at 2 because getFirstData supplies the first page, and
     * every successful refresh resets it to 2.
     */
    private int mPage = 2;
    /**
     * Page size for loadMore, replaced by the plate's templateConf.limit in handleSrc.
     */
    private int PAGE_SIZE = 10;
    /**
     * Running index for appended video_zj items: loadMore numbers a page from here and then adds
     * its size, e.g. 6 followed by a page of 4 gives 6..9 and leaves 10.
     */
    private int mSmallStyleIndex;
    private List<VideoItem> videoItemList =new ArrayList<>();
    private static final int QUERY_STATE =  0x01;
    @Override
    protected void loadLazyData() {
        // Refreshes only for a freshly built view or an empty adapter, so a retained, filled view
        // keeps its items; autoRefresh fires the refresh listener, which calls getFirstData.
        if (needBuild ||( mAdapter != null && mAdapter.getItemCount() <= 0)) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained rootView means listeners and adapter already exist; onViewCreated relies on
        // this flag to skip repeating them and only registers with the player again.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragement_list_video_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A retained view only needs the player listeners that onDestroyView removed.
        if (!needBuild) {
            MusicPlayer.getInstance().registerMusicChangeListener(this);
            MusicPlayer.getInstance().registerStatusChangeListener(this);
            return;
        }
        // The inflated root is itself the SmartRefreshLayout, and the grid sits inside it.
        this.mRefreshLayout = (SmartRefreshLayout) view;
        this.mRecyclerView =  view.findViewById(R.id.recycle_view);
        initRefreshAndLoad(getContext());
        initRecyclerView();
        // The player is initialized before listeners are registered on its instance.
        MusicPlayer.initialize(getActivity());
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);
        //获取传递过来的组件参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPlateId = arguments.getInt("plate_id", 0);
            // A nonzero plate_id wins; only a missing or zero value falls back to the JSON
            // parameter.
            if (mPlateId == 0) {
                String parameter = arguments.getString("json_parameter");
                try {
                    Gson gson = new Gson();
                    ServiceConfigResp serviceConfigResp = gson.fromJson(parameter, ServiceConfigResp.class);
                    if (serviceConfigResp != null) {
                        // A non-numeric plantId throws here, and the catch below only prints it,
                        // so mPlateId stays 0 and no toast is shown.
                        mPlateId = Integer.parseInt(serviceConfigResp.plantId);
                    }
                    if (mPlateId == 0 || serviceConfigResp == null) {
                        ToastUtil.showToast("参数错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires pull-to-refresh to getFirstData and load-more to loadMore; content stays scrollable
     * and touchable while either runs.
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(it -> getFirstData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // These styles show the plate as a single row with nothing to page, so load-more ends
            // at once with no more data.
            if ("banner".equals(mMoreStyle) || "horizontal".equals(mMoreStyle) || "video_bigimg".equals(mMoreStyle)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                loadMore();
            }

        });
    }

    //加载更多数据
    private void loadMore() {
        Integer memberId = getUserId();
        // Requests page mPage of morePlateId with the current PAGE_SIZE; the member id is null
        // when no user is stored.
        Disposable subscribe = Api.getInstance().service.getVideoMoreList(morePlateId, mPage, PAGE_SIZE, memberId, 1, "0")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(videoListRes -> {
                    // A missing page or list ends this load as failed without setting
                    // no-more-data, so a later load-more can try the same page again.
                    if (null == videoListRes.page||null == videoListRes.page.list) {//没有更多数据
                        mRefreshLayout.finishLoadMore(false);
                    }else {
                        // Appends to the adapter's own list, so the items built by the refresh
                        // stay and the new ones follow them.
                        Items items = (Items) mAdapter.getItems();
                        for (int i = 0;i < videoListRes.page.list.size();i++){
                            VideoItem videoItem = videoListRes.page.list.get(i);
                            //小列表样式进行赋值
                            if (mMoreStyle.equals("video_zj")) {
                                videoItem.smallIndex = mSmallStyleIndex + i;
                            }
                            videoItem.style = mMoreStyle;
                            items.add(videoItem);
                        }
                        if (mMoreStyle.equals("video_zj")) {
                            mSmallStyleIndex += videoListRes.page.list.size();
                        }
                        mAdapter.notifyDataSetChanged();
                        mPage++;
                        // Paging stops once the next page number passes totalPage; e.g. with
                        // totalPage 3, loading page 3 makes mPage 4 and sets no-more-data.
                        if(mPage>videoListRes.page.totalPage){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    }
                }, throwable -> {
                    // mPage is left unchanged on error, so the next load-more asks for the same
                    // page.
                    throwable.printStackTrace();
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(subscribe);
    }

    private void getFirstData() {
        Integer memberId = getUserId();
        // Because map comes after subscribeOn, handleSrc runs on the io thread, and the fields it
        // sets are written there before results reach the main thread.
        Disposable subscribe = Api.getInstance().service.getVideoFirstList(mPlateId, memberId, 1, "0")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(e -> handleSrc(e))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(items0 -> {
                    // A successful refresh resets paging and replaces the adapter items rather
                    // than appending to them.
                    mPage = 2;
                    /* 给Adapter设置数据源 */
                    mAdapter.setItems(items0);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure the previous items stay in the grid.
                    mRefreshLayout.finishRefresh(false);
                });
        mDisposables.add(subscribe);

    }

    /**
     * Builds adapter rows from the response: a VideoTitle for each plate that shows one, followed
     * by its items, or the plate itself for horizontal styles. Along the way it sets morePlateId,
     * PAGE_SIZE, mMoreStyle and mSmallStyleIndex.
     */
    private Items handleSrc(VideoPlateResult videoPlateResult) {
        Items items = new Items();
        // Only the first plate's list is checked here; a later plate with a null videoItemList in
        // a list, small or card style adds no items.
        if (videoPlateResult == null || videoPlateResult.videoPlateList == null || videoPlateResult.videoPlateList.isEmpty() || videoPlateResult.videoPlateList.get(0) == null || videoPlateResult.videoPlateList.get(0).videoItemList == null) {
            // This runs on the io thread, so the no-more-data call is posted to the layout; the
            // empty Items returned then clears the grid.
            mRefreshLayout.post(mRefreshLayout::finishLoadMoreWithNoMoreData);
            return items;
        }
        //获取更多数据的plateId
        VideoPlateResult.VideoPlate videoPlate = videoPlateResult.videoPlateList.get(videoPlateResult.videoPlateList.size() > 1 ? videoPlateResult.videoPlateList.size() - 1 : 0);
        morePlateId = videoPlate.plateId;
        //每次加载的页数
        try {
            // A limit read here applies to this instance only; an unparsable value keeps the
            // earlier size.
            PAGE_SIZE = Integer.parseInt(videoPlate.templateConf.limit);
            // A limit below 1 falls back to 10; e.g. "0" parses but becomes 10.
            if (PAGE_SIZE < 1) {
                LogUtils.e("info", "配置的加载更多页数小于1");
                PAGE_SIZE = 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("info", "配置的加载更多页数错误");
        }
        for (VideoPlateResult.VideoPlate plate : videoPlateResult.videoPlateList) {
            mMoreStyle = plate.templateConf.style;
            if (plate.showTitle == 1) {
                VideoTitle videoTitle = new VideoTitle(plate.plateName, plate.plateId, plate.icon);
                if ("card".equals(mMoreStyle) || "list".equals(mMoreStyle)) {
                    videoTitle.setBg(1);
                } else {
                    videoTitle.setBg(2);
                }
                videoTitle.setType("audio");
                videoTitle.setBackColor(plate.backColor);
                videoTitle.style = mMoreStyle;
                items.add(videoTitle);
            }
            if ("list".equals(mMoreStyle) || "small".equals(mMoreStyle) || "card".equals(mMoreStyle)) {
                //小列表
                if ("small".equals(mMoreStyle)) {
                    // Stores the plate's item count, or 0 for a null list, in the shared counter
                    // that loadMore adds to for video_zj pages.
                    mSmallStyleIndex = plate.videoItemList == null ? 0 : plate.videoItemList.size();
                }
                //列表
                for (int i = 0; plate.videoItemList != null && i < plate.videoItemList.size(); i++) {
                    VideoItem videoItem = plate.videoItemList.get(i);
                    if (TextUtils.isEmpty(videoItem.style)) {
                        videoItem.style = mMoreStyle;
                    }
                    // Small items are always restyled and numbered from 0 within their plate, even
                    // if they already carried a style.
                    if (mMoreStyle.equals("small")) {
                        videoItem.smallIndex = i;
                        videoItem.style = mMoreStyle;
                    }
                    items.add(videoItem);
                }
            } else if ("video_zj".equals(mMoreStyle)) {
                //小列表
                if (plate.showLine > 0) {
                    // Shows at most showLine rows of three: showLine 2 with 5 items shows 5, and
                    // with 8 items shows 6.
                    int count = plate.showLine * 3 <= plate.videoItemList.size() ? plate.showLine * 3 : plate.videoItemList.size();
                    for (int i = 0; i < count; i++) {
                        VideoItem videoItem = plate.videoItemList.get(i);
                        if (TextUtils.isEmpty(videoItem.style)) {
                            videoItem.style = mMoreStyle;
                        }
                        videoItem.smallIndex = i;
                        items.add(videoItem);
                    }
                }
            } else if ("video_list".equals(mMoreStyle)) {
                // 大图加标题列表
                if (plate.showLine > 0) {
                    // One item per line, so count is the smaller of showLine and the list size.
                    int count = plate.showLine <= plate.videoItemList.size() ? plate.showLine : plate.videoItemList.size();
                    for (int i = 0; i < count; i++) {
                        VideoItem videoItem = plate.videoItemList.get(i);
                        if (TextUtils.isEmpty(videoItem.style)) {
                            videoItem.style = mMoreStyle;
                        }
                        videoItem.smallIndex = i;
                        items.add(videoItem);
                    }
                }
            } else if ("banner".equals(mMoreStyle) || "horizontal".equals(mMoreStyle) || "video_bigimg".equals(mMoreStyle)) {
                //横滑列表
                items.add(plate);
            }

        }

        return items;
    }

    //获取ID
    private Integer getUserId() {
        // Returns null when no user is stored or the member id is 0, so requests are sent without
        // a member.
        Integer memberId = null;
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser != null && tmUser.getMember_id() != 0) {
            memberId = tmUser.getMember_id();
        }
        return memberId;
    }

    private void initRecyclerView() {

        //给RecyclerView添加滑动监听器，当滑动时让Glide停止加载图片
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动时恢复加载图片
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    //滑动时暂停加载图片
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // video_zj items take one of the three columns, so three share a row; every other
                // row spans the full width.
                List<?> items = mAdapter.getItems();
                if (!items.isEmpty() && items.get(position) instanceof VideoItem && ((VideoItem) items.get(position)).style.equals("video_zj")) {
                    return 1;
                } else {
                    return SPAN_COUNT;
                }
            }
        });
        mAdapter = new MultiTypeAdapter();

        // Binders are registered before the adapter is attached, and registerItem gets this
        // fragment as the audio card listener.
        VideoUtils.registerTitle(mAdapter);
        VideoUtils.registerPlate(mAdapter);
        VideoUtils.registerItem(mAdapter, this);
        NewsRectBannerSpace decoration = new NewsRectBannerSpace(getActivity());
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDetach() {
        // Disposes all pending requests so their callbacks don't run against the views after
        // detach.
        mDisposables.clear();
        super.onDetach();

    }

    @Override
    public void OnAudioListener(VideoItem videoItem, AudioView audio) {
        if (!MusicPlayer.isInitialize()) {
            MusicPlayer.initialize(getActivity());
        }
        List<Music> list = new ArrayList<Music>();
        Items items = (Items) mAdapter.getItems();
        int playIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoItem) {
                VideoItem item = (VideoItem) items.get(i);
                //点击项下标
                if (item.getVideo_id() == videoItem.getVideo_id()) {
                    // This counts only VideoItems, so it matches the position in the list below.
                    playIndex = list.size();
                }
                Music music = new Music();
                music.setUrl(item.getVideo_src());
                music.setMusicId(String.valueOf(item.getVideo_id()));
                music.setTitle(item.getVideo_title());
                music.setThumbnail(item.getThumbnail());
                music.setSummary(item.getVideo_title());
                list.add(music);
            }

        }
        //查询数据列表和当前播放列表是否一致。不一致设置
        if (!MusicPlayer.getInstance().getMusicList().containsAll(list)) {
            MusicPlayer.getInstance().setMusicList("audio_" + mPlateId, list);
        }
        // A tap while anything is playing pauses playback rather than switching track; otherwise
        // playback starts at the tapped item.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        } else {
            MusicPlayer.getInstance().play(playIndex);
            //通知audioPlayer宿主页面，来自tvradio
            EventBus.getDefault().post("audio_player_host_is_tvradio");
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so a retained view that is shown again
        // doesn't keep duplicate listeners.
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onMusicChange(int musicIndex, int maxMusicNumber) {
        if (!MusicPlayer.isInitialize()) {
            return;
        }
        //判断是否当前列表
        if (("audio_" + mPlateId).equals(MusicPlayer.getInstance().getMusicListId())) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStatusChange(int status) {
        if (!MusicPlayer.isInitialize()) {
            return;
        }
        //判断是否当前列表
        if (("audio_" + mPlateId).equals(MusicPlayer.getInstance().getMusicListId())) {
            // Statuses 1, 2 and 4 redraw the grid; any other status is ignored.
            if (status == 1) {
                mAdapter.notifyDataSetChanged();
            } else if (status == 2 || status == 4) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
