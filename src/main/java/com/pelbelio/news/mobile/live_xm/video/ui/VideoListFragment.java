/*
 * Shows one video plate as a six-column grid with pull-to-refresh and load-more, and also drives
 * an audio playlist from the same items. Loading starts in loadLazyData, which calls getConfig.
 * Both config callbacks trigger autoRefresh, whose listener calls getFirstData. handleSrc turns
 * that response into adapter items and stores the plate id, page size and style that loadMore
 * reuses for later pages. The inflated root view is kept across view recreation: needBuild tells
 * onViewCreated whether to build everything or only re-register the listeners that onDestroyView
 * removes. Audio taps are loaded into MusicPlayer under the list id "video_" plus the plate id,
 * and player callbacks rebind the list only when that list is active.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.FcPlayer;
import com.pelbelio.news.mobile.live_xm.player.PlayerOrientationManager;
import com.pelbelio.news.mobile.live_xm.player.floating.FloatWindow;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.pelbelio.news.mobile.live_xm.view.NewsRectBannerSpace;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.xw.dlnaplayer.manager.ClingManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频列表
 *
 */

public class VideoListFragment extends LazyFragment implements OnFragmentBack, AudioCardViewBinder.AudioCardListener, BaseMusicPlayer.OnMusicChangeListener, BaseMusicPlayer.OnStatusChangeListener {


    /**
     * Static, so every instance shares it. handleSrc overwrites it from the last plate's template
     * limit, and the value then persists for any later instance until another valid limit is
     * parsed.
     */
    private static int PAGE_SIZE = 10;

    private static final String PLATE_ID = "plate_id";

    /**
     * Read from the "plate_id" argument, or parsed from "json_parameter" when that is 0. The value
     * sends the first-page request, gates the statistics calls and forms the music list id.
     */
    private int mPlateId;
    private String mPlateName;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MultiTypeAdapter mAdapter;
    private View rootView;
    private GridLayoutManager mLayoutManager;
    private static final int SPAN_COUNT = 6;
    private Disposables mDisposables = new Disposables();
    private NewsRectBannerSpace bannerSpace;
    /**
     * Holds the style of the last plate processed in handleSrc. loadMore uses it to decide whether
     * to page at all and which style to force onto appended items.
     */
    private String mMoreStyle;
    /**
     * The first response counts as page 1, so paging starts at 2. getFirstData resets it after
     * each refresh.
     */
    private int mPage = 2;
    /**
     * True only when onCreateView inflated a new root, which means the adapter and refresh layout
     * still have to be created.
     */
    private boolean needBuild;
    private AMapLocationClient mLocationClient;
    /**
     * Stays null until the one-shot location callback fires, and becomes "0" when location fails.
     * It is passed as-is to both list requests.
     */
    private String areaCode;
    /**
     * Written by onScrolled and read by setAutoPlay to limit its scan to the visible range.
     */
    int firstVisibleItem;
    int lastVisibleItem;
    private static final String TAG = VideoListFragment.class.getName();


    /**
     * Returns early when the view was reused and the adapter either does not exist or already
     * holds items. A fresh view, or a reused view with an empty adapter, starts a new load.
     */
    @Override
    protected void loadLazyData() {

        if (!needBuild && (mAdapter == null || mAdapter.getItemCount() > 0))
            return;

        getConfig();
    }

    /**
     * Reports a visit with "0" when the page becomes visible and "1" when it is hidden. Nothing is
     * reported before mPlateId has been read from the arguments, because it is still 0 then.
     */
    @Override
    public void setUserVisibleHint(boolean isvisible) {
        super.setUserVisibleHint(isvisible);
        if (isvisible) {
            if (mPlateId > 0) {
                //统计页面的浏览量
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()), mPlateId + "", mPlateName, 0, 1, 1, "0", "0", "", mPlateId + "");
            }
        } else {
            if (mPlateId > 0) {
                //统计页面的浏览量
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()), mPlateId + "", mPlateName, 0, 1, 1, "1", "0", "", mPlateId + "");
            }
        }
    }

    /**
     * Returns the same rootView after the first inflation, so the list, adapter and loaded items
     * survive the fragment's view being destroyed and recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        needBuild = rootView == null;

        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragement_list_video_layout, container, false);
        }

        return rootView;
    }

    /**
     * Runs after onCreateView, relying on needBuild having just been set there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The view is being reused, so the adapter and refresh layout already exist. Only the
        // listeners removed in onDestroyView are registered again.
        if (!needBuild) {
            TMLoginManager.registerLoginChangeListener(onLoginListener);
            MusicPlayer.getInstance().registerMusicChangeListener(this);
            MusicPlayer.getInstance().registerStatusChangeListener(this);
            return;
        }


        VideoUtils.initModule(getContext());

        // The layout's root element must itself be the SmartRefreshLayout, because the view is
        // cast directly.
        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycle_view);
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        initLocation();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlateId = bundle.getInt(PLATE_ID, 0);
            mPlateName = bundle.getString("plate_name");
            // A non-numeric plantId throws inside parseInt and is caught before the toast, so
            // mPlateId stays 0 without a message. A null or missing JSON string makes fromJson
            // return null, and the toast is shown.
            if (mPlateId == 0) {
                String jsonStr = bundle.getString("json_parameter");
                try {
                    Gson gson = new Gson();
                    ServiceConfigResp serviceConfigResp = gson.fromJson(jsonStr, ServiceConfigResp.class);
                    if (serviceConfigResp != null) {
                        mPlateId = Integer.parseInt(serviceConfigResp.plantId);
                        mPlateName = serviceConfigResp.plantName;
                    }
                    if (mPlateId == 0 || serviceConfigResp == null) {
                        ToastUtil.showToast("参数错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A configured value of 1 turns each player feature on and any other number turns it off.
        // An empty value leaves the static flag as it was. If the stored config is absent, the
        // resulting null dereference is caught inside the try, so both flags stay unchanged.
        String baseConfigJson = TMSharedPUtil.getTMBaseConfigString(view.getContext());
        ServiceConfigResp serviceConfigResp = new Gson().fromJson(baseConfigJson, ServiceConfigResp.class);
        try {
            if (!TextUtils.isEmpty(serviceConfigResp.video_float_play)) {
                ServerConfig.openFloatPlayer = Integer.parseInt(serviceConfigResp.video_float_play) == 1;
            }
            if (!TextUtils.isEmpty(serviceConfigResp.video_full_screen)) {
                ServerConfig.openFullScreenPlayer = Integer.parseInt(serviceConfigResp.video_full_screen) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The refresh listeners must be attached here, before loadLazyData can reach getConfig and
        // call autoRefresh.
        initRefreshAndLoad(getContext());
        initRecyclerView();

        // The player is initialized before the listeners are registered on its instance.
        MusicPlayer.initialize(getActivity());
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);

    }

    /**
     * Both onSuccess and onFailder call autoRefresh, so the first page loads whether or not the
     * config fetch succeeds. The disposable is kept so onDestroyView can cancel a pending fetch.
     */
    private void getConfig() {
        ConfigCallBack configCallBack = new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onFailder() {
                mRefreshLayout.autoRefresh();
            }
        };
        Disposable subscribe = VideoUtils.initConfig(getContext(), configCallBack);
        mDisposables.add(subscribe);
    }

    /**
     * Rebinding the loaded items lets the list players re-attach their full-screen handling when
     * that feature is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
        if (mAdapter != null) {
            if (mAdapter.getItems().size() > 0) {
                if (ServerConfig.openFullScreenPlayer) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Video is paused only when no floating window exists, so floating playback continues in the
     * background. For visible list or card players whose type is not 2, the orientation listener
     * is dropped so rotation no longer triggers full screen. findViewByPosition returns null for
     * rows that are off screen, and those are skipped.
     */
    @Override
    public void onPause() {
        if (FloatWindow.get() == null)
            GSYVideoManager.onPause();
        PlayerOrientationManager.getInstance().disableOtherState();
        if (mAdapter != null) {
            if (mAdapter.getItems().size() > 0) {
                if (ServerConfig.openFullScreenPlayer) {
                    List list = mAdapter.getItems();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof VideoItem) {
                            VideoItem videoItem = (VideoItem) list.get(i);
                            if (videoItem.getType() != 2 && ("list".equals(videoItem.style) || "card".equals(videoItem.style))) {
                                View view = mLayoutManager.findViewByPosition(i);
                                if (view != null) {
                                    FcPlayer gsyVideoPlayer = view.findViewById(R.id.list_player);
                                    if (gsyVideoPlayer != null) {
                                        gsyVideoPlayer.mOrientationEventListener = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    /**
     * Undoes the registrations made in onViewCreated, which re-registers them when the retained
     * view is shown again. It also cancels in-flight requests and releases all video and casting
     * playback.
     */
    @Override
    public void onDestroyView() {
        mDisposables.clear();
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        GSYVideoManager.releaseAllVideos();
        ClingManager.getInstance().destroy();
        super.onDestroyView();
    }


    /**
     * Returns true when a full-screen video window consumed the back press, so the host only
     * handles back itself when this returns false.
     */
    @Override
    public boolean onKeyBack() {
        return GSYVideoManager.backFromWindowFull(getContext());
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);     //滚动内容加载
        mRefreshLayout.setDisableContentWhenRefresh(false);        //刷新的时候能否点击其他控件
        mRefreshLayout.setDisableContentWhenLoading(false);        //设置是否在加载的时候禁止列表的操作
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getFirstData());
        // Plates in banner, horizontal or video_bigimg style are added as a single whole-plate
        // item, so there is nothing to page. The footer is closed as having no more data.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if ("banner".equals(mMoreStyle) || "horizontal".equals(mMoreStyle) || "video_bigimg".equals(mMoreStyle)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                loadMore();
            }
        });
    }

    private void initRecyclerView() {
        // Glide requests are paused while the list moves and resumed when it is idle. Every state
        // change also re-runs the auto-play check.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Records that the playing item left the visible range while in full screen. Trace:
            // while full screen, isFull becomes true. The first out-of-range scroll after leaving
            // full screen skips the release and clears the flag. The next out-of-range scroll
            // releases the videos.
            boolean isFull;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放,

                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if ("video_player_list".equals(GSYVideoManager.instance().getPlayTag()) && (position < firstVisibleItem || position > lastVisibleItem)) {
                        //如果不是横屏的话，释放(直接进入全屏model，因为无法取消全屏，所以需要这样)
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
        });

        mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Spans are counted out of 6. "small" items take 3, giving two per row. "video_zj" items
        // take 2, giving three per row, which matches handleSrc taking showLine times 3 of them.
        // Everything else spans the full width.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<?> items = mAdapter.getItems();
                // Returns the full width when the item list is empty.
                if (items.isEmpty())
                    return SPAN_COUNT;
                int span;
                if (items.get(position) instanceof VideoItem) {
                    VideoItem info = (VideoItem) items.get(position);
                    if ("small".equals(info.style)) {
                        span = 3;
                    } else if ("video_zj".equals(info.style)) {
                        span = 2;
                    } else {
                        span = SPAN_COUNT;
                    }
                } else {
                    span = SPAN_COUNT;
                }
                return span;
            }
        });

        // The binders are registered through VideoUtils, and this fragment is passed as the
        // AudioCardListener that receives audio taps.
        mAdapter = new MultiTypeAdapter();

        VideoUtils.registerTitle(mAdapter);
        VideoUtils.registerPlate(mAdapter);
        VideoUtils.registerItem(mAdapter, this);


        //设置item间距
        bannerSpace = new NewsRectBannerSpace(getActivity());
        mRecyclerView.addItemDecoration(bannerSpace);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Does nothing unless the auto-play setting is on. Because it runs after each scroll-state
     * change, it can start the first visible list or card video.
     */
    private void setAutoPlay() {
        if (!AppInfoUtils.getVideoAutoPlay(getActivity())) {
            return;
        }
        //设置自动播放
        if (lastVisibleItem == 0) {
            // Before any scroll, lastVisibleItem is still 0, so the scan covers positions up to 3,
            // or up to the item count if that is smaller. With 10 items and firstVisibleItem 0,
            // positions 0 to 3 are checked.
            lastVisibleItem = mAdapter.getItemCount() > 3 ? 3 : mAdapter.getItemCount();
        }
        // Only the first attached list/card player in range is started; the break ends the scan
        // even when that player is already busy.
        for (int i = firstVisibleItem; i <= lastVisibleItem && i < mAdapter.getItemCount(); i++) {
            if (mAdapter != null) {
                List items = mAdapter.getItems();
                if (items.isEmpty())
                    continue;
                if (items.get(i) instanceof VideoItem) {
                    VideoItem info = (VideoItem) items.get(i);
                    if ("list".equals(info.style) || "card".equals(info.style)) {
                        // Items of type 2 never get an inline player here, matching the type check
                        // in onPause.
                        if (info.getType() != 2) {
                            View view = mLayoutManager.findViewByPosition(i);
                            if (view != null) {
                                FcPlayer player = view.findViewById(R.id.list_player);
                                if (player != null) {
                                    // 未在播放、准备或缓冲时才开始播放
                                    if (player.getCurrentState() != 2 && player.getCurrentState() != 1 && player.getCurrentState() != 3)
                                        player.startPlayLogic();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A running position for "small" items across pages. handleSrc sets it to the number of items
     * in the small plate, and loadMore continues numbering from there.
     */
    private int mSmallStyleIndex = 0;

    /**
     * Runs on the io thread inside the map of getFirstData. The guard requires the first plate and
     * its item list to exist. Later plates may still have null or empty lists.
     */
    private Items handleSrc(VideoPlateResult res) {
        Items items = new Items();
        if (res != null && res.videoPlateList != null && !res.videoPlateList.isEmpty() && res.videoPlateList.get(0) != null && res.videoPlateList.get(0).videoItemList != null) {
            int index = 0;
            // Paging follows the last plate. With 3 plates the index is 2, and with a single plate
            // it stays 0.
            if (res.videoPlateList.size() > 1) {
                index = res.videoPlateList.size() - 1;
            }
            morePlateId = res.videoPlateList.get(index).plateId;
            try {
                // A limit below 1, such as "0", resets the size to 10. A missing or non-numeric
                // limit throws, and the previous PAGE_SIZE is kept.
                PAGE_SIZE = Integer.parseInt(res.videoPlateList.get(index).templateConf.limit);
                if (PAGE_SIZE < 1) {
                    LogUtils.e(TAG, "配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "配置的加载更多页数错误");
            }
            for (int i = 0; i < res.videoPlateList.size(); i++) {
                // Overwritten for every plate, so after the loop it holds the last plate's style,
                // which is the one loadMore pages with.
                mMoreStyle = res.videoPlateList.get(i).templateConf.style;

                if (res.videoPlateList.get(i).showTitle == 1) {
                    VideoTitle styleBean = new VideoTitle(res.videoPlateList.get(i).plateName, res.videoPlateList.get(i).plateId, res.videoPlateList.get(i).icon);
                    // Titles above card or list plates get background 1, and all other styles get
                    // 2.
                    if ("card".equals(mMoreStyle) || "list".equals(mMoreStyle)) {
                        styleBean.setBg(1);
                    } else {
                        styleBean.setBg(2);
                    }
                    styleBean.setType("video");
                    styleBean.setBackColor(res.videoPlateList.get(i).backColor);
                    styleBean.style = mMoreStyle;
                    items.add(styleBean);
                }

                // In these styles every item of the plate is added. Missing item styles are filled
                // from the plate. Small items are also forced to "small" and numbered by their
                // position k.
                if ("list".equals(mMoreStyle) || "small".equals(mMoreStyle) || "card".equals(mMoreStyle) || "cool_big".equals(mMoreStyle) || "big_full".equals(mMoreStyle) || "title_out".equals(mMoreStyle)) {
                    if ("small".equals(mMoreStyle)) {
                        mSmallStyleIndex = res.videoPlateList.get(i).videoItemList == null ? 0 : res.videoPlateList.get(i).videoItemList.size();
                    }
                    // A plate after the first may have a null videoItemList; it adds no items.
                    for (int k = 0; res.videoPlateList.get(i).videoItemList != null && k < res.videoPlateList.get(i).videoItemList.size(); k++) {
                        VideoItem info = res.videoPlateList.get(i).videoItemList.get(k);
                        if (TextUtils.isEmpty(info.style)) {
                            info.style = mMoreStyle;
                        }
                        if (mMoreStyle.equals("small")) {
                            info.smallIndex = k;
                            info.style = mMoreStyle;
                        }
                        items.add(info);
                    }
                } else if ("video_zj".equals(mMoreStyle)) {

                    if (res.videoPlateList.get(i).showLine > 0) {
                        // Shows up to showLine rows of three. With showLine 2, ten items give 6
                        // and four items give 4. A showLine of 0 adds nothing.
                        int size = res.videoPlateList.get(i).showLine * 3 <= res.videoPlateList.get(i).videoItemList.size() ? res.videoPlateList.get(i).showLine * 3 : res.videoPlateList.get(i).videoItemList.size();
                        for (int k = 0; k < size; k++) {
                            VideoItem info = res.videoPlateList.get(i).videoItemList.get(k);
                            if (TextUtils.isEmpty(info.style)) {
                                info.style = mMoreStyle;
                            }
                            info.smallIndex = k;
                            items.add(info);
                        }
                    }
                } else if ("video_list".equals(mMoreStyle)) {

                    if (res.videoPlateList.get(i).showLine > 0) {
                        // Caps the count at showLine items. For example, showLine 3 over 5 items
                        // adds 3.
                        int size = res.videoPlateList.get(i).showLine <= res.videoPlateList.get(i).videoItemList.size() ? res.videoPlateList.get(i).showLine : res.videoPlateList.get(i).videoItemList.size();
                        for (int k = 0; k < size; k++) {
                            VideoItem info = res.videoPlateList.get(i).videoItemList.get(k);
                            if (TextUtils.isEmpty(info.style)) {
                                info.style = mMoreStyle;
                            }
                            info.smallIndex = k;
                            items.add(info);
                        }
                    }
                } else if ("banner".equals(mMoreStyle) || "horizontal".equals(mMoreStyle) || "video_bigimg".equals(mMoreStyle)) {
                    //将图集加入
                    items.add(res.videoPlateList.get(i));
                }
            }
        } else {
            // handleSrc runs off the main thread, so the footer update is posted to the view. The
            // empty Items returned here still replace the adapter's contents in getFirstData.
            mRefreshLayout.post(mRefreshLayout::finishLoadMoreWithNoMoreData);
        }
        return items;
    }

    /**
     * Requests page mPage of morePlateId with PAGE_SIZE items and appends the results to the
     * adapter's list in place. Every appended item is forced to mMoreStyle. After appending, mPage
     * is incremented and compared with totalPage. With mPage 2 and totalPage 3, it becomes 3 and
     * more loading stays enabled. On the next page it becomes 4, which is greater than 3, so no
     * more data is signalled.
     */
    private void loadMore() {
        Integer id = getUserId();
        Disposable subscribe = Api.getInstance().service.getVideoMoreList(this.morePlateId, mPage, PAGE_SIZE, id, 1, areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.list != null) {
                        // The cast works because getFirstData sets the adapter's items to the
                        // Items built by handleSrc.
                        Items datas = (Items) mAdapter.getItems();
                        for (int i = 0; i < res.page.list.size(); i++) {
                            VideoItem info = res.page.list.get(i);
                            if (mMoreStyle.equals("small")) {
                                info.smallIndex = mSmallStyleIndex + i;
                            }
                            info.style = mMoreStyle;
                            datas.add(info);
                        }
                        if (mMoreStyle.equals("small")) {
                            mSmallStyleIndex += res.page.list.size();
                        }
                        mAdapter.notifyDataSetChanged();
                        mPage++;
                        if (mPage > res.page.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // A response without a page list counts as a failed load, so the footer
                        // can retry.
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(subscribe);
    }

    /**
     * Replaces all items with a freshly built first page and resets paging to page 2. It runs on
     * pull-to-refresh and after login, so the member id sent reflects the current user.
     */
    private void getFirstData() {
        Integer id = getUserId();
        Disposable subscribe = Api.getInstance().service.getVideoFirstList(mPlateId, id, 1, areaCode)
                .subscribeOn(Schedulers.io())
                .map(this::handleSrc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    mPage = 2;
                    mAdapter.setItems(items);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }, throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                });
        mDisposables.add(subscribe);
    }

    /**
     * Returns null when no user is stored or the member id is 0, so the requests then go without a
     * user id.
     */
    private Integer getUserId() {
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        Integer id = null;
        if (user != null) {
            if (user.getMember_id() != 0) {
                id = user.getMember_id();
            }
        }
        return id;
    }

    /**
     * Stays -1 until handleSrc stores the last plate's id for paging.
     */
    private int morePlateId = -1;

    /**
     * A login reloads the first page so user-specific data appears, and a logout does nothing.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            getFirstData();
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * Requests a single high-accuracy fix. An exception while creating or starting the client is
     * swallowed, and areaCode then stays null.
     */
    private void initLocation() {
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    // A successful fix supplies the district code, and any failure falls back to
                    // "0".
                    areaCode = location.getAdCode();
                } else {
                    areaCode = "0";
                }
            }
        };
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        try {
            mLocationClient = new AMapLocationClient(getContext());
            mLocationClient.setLocationListener(locationListener);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a playlist from every VideoItem in adapter order, skipping other row types.
     * startIndex is the tapped item's position among those VideoItems. With items [title, A, B],
     * tapping B gives 1. If no id matches, playback starts from 0.
     */
    @Override
    public void OnAudioListener(VideoItem info, AudioView view) {
        int startIndex = 0;
        int indexCount = 0;
        //拿到播放地址
        if (!MusicPlayer.isInitialize()) {
            MusicPlayer.initialize(getActivity());
        }
        List<Music> allMusicList = new ArrayList<>();
        Items items = (Items) mAdapter.getItems();
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) instanceof VideoItem) {
                VideoItem item = (VideoItem) items.get(index);
                if (item.getVideo_id() == info.getVideo_id()) {
                    startIndex = indexCount;
                }
                indexCount++;
                Music music = new Music();
                music.setUrl(item.getVideo_src());
                music.setMusicId(String.valueOf(item.getVideo_id()));
                music.setTitle(item.getVideo_title());
                music.setThumbnail(item.getThumbnail());
                music.setSummary(item.getVideo_title());
                allMusicList.add(music);
            }
        }
        List<Music> playList = MusicPlayer.getInstance().getMusicList();
        // While playing, the tapped entry is compared with the current one by URL and id. A match
        // pauses playback. Any other entry switches to the tapped item and posts the host event.
        if (MusicPlayer.getInstance().isPlaying()) {
            //判断是否有视频播放
            Music music = allMusicList.get(startIndex);
            Music playingMusic = playList.get(MusicPlayer.getInstance().getPlayingIndex());
            if (music.getUrl().equals(playingMusic.getUrl()) && music.getMusicId().equals(playingMusic.getMusicId())) {
                //如果是正在播放的就暂停
                MusicPlayer.getInstance().pause();
                view.updateStartButton(false);
            } else {
                // The player's list is replaced only when it does not already hold all of these
                // entries, so tapping another item in the same plate keeps the current list.
                if (!playList.containsAll(allMusicList)) {
                    MusicPlayer.getInstance().setMusicList("video_" + mPlateId, allMusicList);
                }
                MusicPlayer.getInstance().play(startIndex);
                view.updateStartButton(true);
                EventBus.getDefault().post("audio_player_host_is_tvradio");
            }
        } else {
            //停止了所以播放
            if (!playList.containsAll(allMusicList)) {
                MusicPlayer.getInstance().setMusicList("video_" + mPlateId, allMusicList);
            }
            MusicPlayer.getInstance().play(startIndex);
            view.updateStartButton(true);
            EventBus.getDefault().post("audio_player_host_is_tvradio");
        }
    }

    /**
     * Rebinds the list only when the player's current list belongs to this plate, so the audio
     * cards redraw their playing state.
     */
    @Override
    public void onMusicChange(int pagePos, int newPos) {
        if (!MusicPlayer.isInitialize()) {
            return;
        }
        if (("video_" + mPlateId).equals(MusicPlayer.getInstance().getMusicListId())) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Statuses 1, 2 and 4 rebind this plate's list, and other statuses are ignored.
     */
    @Override
    public void onStatusChange(int status) {
        if (!MusicPlayer.isInitialize()) {
            return;
        }
        if (("video_" + mPlateId).equals(MusicPlayer.getInstance().getMusicListId())) {
            switch (status) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                case 4:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
