/*
 * Shows a pull-to-refresh grid of video plates for one plate id. The first screen comes from
 * getVideoFirstList and later pages come from getVideoMoreList. onViewCreated resolves the plate
 * id and sets up the list and listeners. It then starts a one-shot location request, and that
 * callback sets areaCode and triggers autoRefresh, which runs getFirstData. handleSrc turns the
 * plate response into adapter items and records morePlateId, PAGE_SIZE, mMoreStyle and
 * mSmallStyleIndex, which loadMore reuses to append pages. Audio cards load the listed VideoItems
 * into the shared MusicPlayer as list "video_" + mPlateId, and the player's callbacks redraw the
 * list while that list is active.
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
import com.pelbelio.news.mobile.live_xm.R;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.floating.FloatWindow;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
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
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * onKeyBack comes from OnFragmentBack, the music listeners redraw audio cards, and
 * AudioCardListener receives taps from the audio cards registered in initRecyclerView.
 */
public class VideoSingleFragment extends TMFragment implements OnFragmentBack,
        BaseMusicPlayer.OnMusicChangeListener, BaseMusicPlayer.OnStatusChangeListener, AudioCardViewBinder.AudioCardListener {
    private static final String TAG = VideoSingleFragment.class.getName();
    private MultiTypeAdapter mAdapter;
    private Disposables mDisposables = new Disposables();
    /**
     * Starts at 2 because the first page is served by getVideoFirstList. getFirstData resets it to
     * 2, and loadMore increments it after each successful page.
     */
    private int mPage = 2;
    /**
     * Static, so a value set by one instance is seen by every instance. handleSrc overwrites it
     * from the last plate's templateConf.limit: values below 1 fall back to 10, and an unparseable
     * limit leaves the previous value.
     */
    private static int PAGE_SIZE = 10;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Six spans let getSpanSize place two "small" items (3 spans each), three "video_zj" items (2
     * spans each) or one full-width item per row.
     */
    private static final int SPAN_COUNT = 6;
    private GridLayoutManager mLayoutManager;
    private NewsRectBannerSpace bannerSpace;

    /**
     * Stays -1 until handleSrc copies the last plate's id. loadMore requests its pages with this
     * id, not with mPlateId.
     */
    private int morePlateId = -1;

    /**
     * handleSrc overwrites this for each plate, so after the loop it holds the last plate's style.
     * That style decides whether load-more runs and is stamped on every appended item.
     */
    private String mMoreStyle;
    private AMapLocationClient mLocationClient;
    /**
     * Null until the location callback runs; "0" when location failed or returned nothing.
     */
    private String areaCode;
    private static final int QUERY_STATE = 1;
    private static final String PLATE_ID = "plate_id";
    private int mPlateId;

    /**
     * Running count of "small" items, so appended items continue the numbering. Example: four
     * small items on the first screen give 4, and a page of 10 is then numbered 4 to 13, leaving
     * 14.
     */
    private int mSmallStyleIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of this layout must be a SmartRefreshLayout, because onViewCreated casts the
        // root view to it.
        return inflater.inflate(R.layout.fragement_list_video_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        VideoUtils.initModule(getContext());

        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycle_view);

        TMLoginManager.registerLoginChangeListener(onLoginListener);

        // A missing argument or a stored 0 both leave mPlateId at 0, which selects the config
        // fallback below.
        Bundle args = getArguments();
        if (args != null) {
            mPlateId = args.getInt(PLATE_ID, 0);
        }

        // Reads the stored base config JSON; the plate-id fallback and the player switches below
        // both come from it.
        String configString = TMSharedPUtil.getTMBaseConfigString(view.getContext());
        ServiceConfigResp resp = new Gson().fromJson(configString, ServiceConfigResp.class);

        if (mPlateId == 0) {
            // parseInt throws if videoPlantId is not numeric, and nothing here catches that.
            mPlateId = Integer.parseInt(resp.videoPlantId);
        }

        /**1 开启，0 不开启。*/
        try {
            // An empty value leaves the ServerConfig flag unchanged. If the first parse throws,
            // the second flag is not read, because both share one try.
            if (!TextUtils.isEmpty(resp.video_float_play))
                ServerConfig.openFloatPlayer = Integer.parseInt(resp.video_float_play) == 1;
            if (!TextUtils.isEmpty(resp.video_full_screen))
                ServerConfig.openFullScreenPlayer = Integer.parseInt(resp.video_full_screen) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The refresh layout and adapter must exist before initLocation, because the location
        // callback calls autoRefresh, which loads data into the adapter.
        initRefreshAndLoad(getContext());
        initRecyclerView();

        MusicPlayer.initialize(getActivity());
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);

        initLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes GSY playback that onPause paused.
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onPause() {
        // Playback is left running while a floating window exists, so video in the floating player
        // continues after the fragment pauses.
        if(FloatWindow.get()==null)
            GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests and removes every listener registered in onViewCreated before
        // the view goes away, so no callback touches the released views.
        mDisposables.clear();
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        GSYVideoManager.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        // Returns whether GSY consumed the back press by leaving full-screen playback.
        return GSYVideoManager.backFromWindowFull(getContext());
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Pull-to-refresh reloads the first screen and replaces all items.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getFirstData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // "banner", "horizontal" and "video_bigimg" plates are added as one item each and have
            // no further pages, so the footer is closed at once instead of requesting more.
            if (!"banner".equals(mMoreStyle) && !"horizontal".equals(mMoreStyle) && !"video_bigimg".equals(mMoreStyle))
                loadMore();
            else
                mRefreshLayout.finishLoadMoreWithNoMoreData();
        });
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // isFull remembers that the playing item left the view while in full screen. The next
            // out-of-range scroll then only clears the flag instead of releasing the player.
            int firstVisibleItem, lastVisibleItem;
            boolean isFull = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused while the list moves and resumed once it is
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //大于0说明有播放
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // The player is released only for list playback ("video_player_list") whose
                // position has scrolled outside the visible range, and never while in full screen.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //播放项滚出可见范围时释放播放器
                    if ("video_player_list".equals(GSYVideoManager.instance().getPlayTag())
                            && (position < firstVisibleItem || position > lastVisibleItem)) {
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            if (!isFull)
                                GSYVideoManager.releaseAllVideos();
                            isFull = false;
                        } else {
                            isFull = true;
                        }
                    }
                }
            }
        });


        mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a VideoItem with style "small" takes 3 of 6 spans. Titles, plates and
                // any other item take the whole row.
                List<?> items = mAdapter.getItems();
                if (!items.isEmpty() && items.get(position) instanceof VideoItem) {
                    VideoItem item = (VideoItem) items.get(position);
                    if ("small".equals(item.style)) {
                        return 3;
                    } else if ("video_zj".equals(item.style)) {
                        return 2;
                    } else {
                        return 6;
                    }
                } else {
                    return 6;
                }
            }
        });

        mAdapter = new MultiTypeAdapter();
        VideoUtils.registerTitle(mAdapter);
        VideoUtils.registerPlate(mAdapter);
        // Passing this makes the item binders report audio taps to OnAudioListener.
        VideoUtils.registerItem(mAdapter, this);

        // Spacing decoration for the banner rows.
        bannerSpace = new NewsRectBannerSpace(getActivity());

        mRecyclerView.addItemDecoration(bannerSpace);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A login reloads the first screen with the member id; logout leaves the list as it is.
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
     * Runs inside map on the io thread. When the first plate or its item list is missing, it
     * returns an empty list and closes load-more.
     */
    private Items handleSrc(VideoPlateResult src) {
        Items items = new Items();
        //当没有页的信息时，不在继续加载
        //有的xml里面，videoitem数据直接是null，所以做一个空判断
        if (src != null && src.videoPlateList != null && !src.videoPlateList.isEmpty() && src.videoPlateList.get(0) != null && src.videoPlateList.get(0).videoItemList != null) {
            // Picks the last plate for paging. Example: three plates give index 2, and one plate
            // gives index 0.
            int index = src.videoPlateList.size() > 1 ? (src.videoPlateList.size() - 1) : 0;
            VideoPlateResult.VideoPlate videoPlate = src.videoPlateList.get(index);
            morePlateId = videoPlate.plateId;
            try {
                PAGE_SIZE = Integer.parseInt(videoPlate.templateConf.limit);
                if (PAGE_SIZE < 1) {
                    LogUtils.e(TAG, "配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "配置的加载更多页数错误");
            }
            for (VideoPlateResult.VideoPlate vpl : src.videoPlateList) {
                mMoreStyle = vpl.templateConf.style;
                // A title row is added only when showTitle is 1. Background 1 is used for card and
                // list styles, and 2 for every other style.
                if (vpl.showTitle == 1) {
                    VideoTitle videoTitle = new VideoTitle(vpl.plateName, vpl.plateId, vpl.icon);
                    if ("card".equals(mMoreStyle) || "list".equals(mMoreStyle)) {
                        videoTitle.setBg(1);
                    } else {
                        videoTitle.setBg(2);
                    }
                    videoTitle.setType("video");
                    videoTitle.setBackColor(vpl.backColor);//沉浸色背景
                    videoTitle.style = mMoreStyle;

                    items.add(videoTitle);
                }

                //这个截取首屏显示的数据
                if ("list".equals(mMoreStyle) || "small".equals(mMoreStyle) || "card".equals(mMoreStyle)) {
                    if ("small".equals(mMoreStyle)) {
                        //没有列表数据的，总数直接给0
                        mSmallStyleIndex = (vpl.videoItemList == null ? 0 : vpl.videoItemList.size());
                    }

                    for (int i = 0; vpl.videoItemList != null && i < vpl.videoItemList.size(); i++) {
                        VideoItem videoItem = vpl.videoItemList.get(i);
                        if (TextUtils.isEmpty(videoItem.style))
                            videoItem.style = mMoreStyle;
                        if (mMoreStyle.equals("small")) {
                            videoItem.smallIndex = i;
                            videoItem.style = mMoreStyle;
                        }
                        items.add(videoItem);
                    }
                } else if ("video_zj".equals(mMoreStyle)) {  //cms展示行数，每行3个
                    // Shows showLine rows of three, capped at the item count. Example: showLine 2
                    // with 5 items gives end = min(6, 5) = 5. A showLine of 0 adds no items.
                    if (vpl.showLine > 0) {
                        int end = (vpl.showLine * 3) <= vpl.videoItemList.size() ? vpl.showLine * 3 : vpl.videoItemList.size();
                        for (int i = 0; i < end; i++) {
                            VideoItem videoItem = vpl.videoItemList.get(i);
                            if (TextUtils.isEmpty(videoItem.style))
                                videoItem.style = mMoreStyle;
                            videoItem.smallIndex = i;
                            items.add(videoItem);
                        }
                    }
                } else if ("video_list".equals(mMoreStyle)) {
                    if (vpl.showLine > 0) {
                        //服务端传多少行的数据，就只展示多少条
                        int end = vpl.showLine <= vpl.videoItemList.size() ? vpl.showLine : vpl.videoItemList.size();
                        for (int i = 0; i < end; i++) {
                            VideoItem videoItem = vpl.videoItemList.get(i);
                            if (TextUtils.isEmpty(videoItem.style))
                                videoItem.style = mMoreStyle;
                            videoItem.smallIndex = i;
                            items.add(videoItem);
                        }
                    }
                } else if ("banner".equals(mMoreStyle) || "horizontal".equals(mMoreStyle) || "video_bigimg".equals(mMoreStyle)) {
                    // The whole plate becomes one adapter item, and its binder renders the plate's
                    // videos itself.
                    items.add(vpl);
                }
            }
        } else {
            // This is called from the io thread that runs map(), so the view call is posted to the
            // main thread.
            mRefreshLayout.post(() -> mRefreshLayout.finishLoadMoreWithNoMoreData());
        }
        return items;
    }

    /**
     * 获取下一页的数据，
     */
    private void loadMore() {
        // Null when no member is logged in; the request then goes out without a user id.
        Integer userId = getUserId();
        Disposable disposable = Api.getInstance().service.getVideoMoreList(morePlateId, mPage, PAGE_SIZE, userId, QUERY_STATE, areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.list != null) {
                        // Appends to the adapter's existing Items list in place, so the earlier
                        // items stay and only a full redraw is needed.
                        Items items = (Items) mAdapter.getItems();
                        for (int i = 0; i < res.page.list.size(); i++) {
                            VideoItem item = res.page.list.get(i);
                            if (mMoreStyle.equals("small")) {
                                item.smallIndex = mSmallStyleIndex + i;
                            }
                            item.style = mMoreStyle;
                            items.add(item);
                        }
                        if (mMoreStyle.equals("small")) {
                            mSmallStyleIndex += res.page.list.size();
                        }
                        mAdapter.notifyDataSetChanged();
                        // Example with totalPage 3: after page 2, mPage becomes 3 and more loading
                        // is allowed. After page 3, mPage becomes 4 and the footer shows no more
                        // data.
                        mPage++;
                        if (mPage > res.page.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // A response without a page list is reported as a failed load and leaves
                        // mPage unchanged.
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, e -> {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadMore(false);//传入false表示加载失败
                });
        mDisposables.add(disposable);
    }

    /**
     * handleSrc runs on the io thread through map, and the ready items are swapped in on the main
     * thread. mPage resets to 2 because this response replaces the whole list.
     */
    private void getFirstData() {
        Integer userId = getUserId();
        Disposable disposable = Api.getInstance().service.getVideoFirstList(mPlateId, userId, QUERY_STATE, areaCode)
                .subscribeOn(Schedulers.io())
                .map(src -> handleSrc(src))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    mPage = 2;
                    mAdapter.setItems(items);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }, e -> {
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                });

        mDisposables.add(disposable);
    }

    /**
     * A member id of 0 counts as not logged in.
     */
    private Integer getUserId() {
        Integer userId = null;
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        if (user != null) {
            if (user.getMember_id() != 0) userId = user.getMember_id();
        }
        return userId;
    }

    /**
     * Requests one high-accuracy fix. The callback triggers the first refresh whether or not the
     * fix succeeded, with areaCode "0" on failure. If creating the client throws, the error is
     * only printed and no automatic refresh starts.
     */
    private void initLocation() {
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        areaCode = amapLocation.getAdCode();
                    } else {
                        areaCode = "0";
                    }
                } else {
                    areaCode = "0";
                }
                mRefreshLayout.autoRefresh();
            }
        };

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        try {
            mLocationClient = new AMapLocationClient(getContext());
            mLocationClient.setLocationListener(locationListener);
            mLocationClient.setLocationOption(mLocationOption);
            // Stopping before starting ensures only a single fix request is active on the client.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnAudioListener(VideoItem item, AudioView audioView) {
        // MusicPlayer may not be ready if this tap arrives first, so it is initialized here on
        // demand.
        if (!MusicPlayer.isInitialize()) {
            MusicPlayer.initialize(getActivity());
        }
        List<Music> musicList = new ArrayList<>();
        // i counts only VideoItems, so index matches the tapped item's position in musicList.
        // Example: with items [title, A, B, title, C], tapping C gives index 2. If no id matches,
        // index stays 0.
        int i = 0, index = 0;
        Items res = (Items) mAdapter.getItems();
        for (int position = 0; position < res.size(); position++) {
            if (res.get(position) instanceof VideoItem) {
                VideoItem musicItem = (VideoItem) res.get(position);
                if (item.getVideo_id() == musicItem.getVideo_id()) {
                    index = i;
                }
                i++;
                Music itemConvert = new Music();
                itemConvert.setUrl(musicItem.getVideo_src());
                itemConvert.setMusicId(String.valueOf(musicItem.getVideo_id()));
                itemConvert.setTitle(musicItem.getVideo_title());
                itemConvert.setThumbnail(musicItem.getThumbnail());
                itemConvert.setSummary(musicItem.getVideo_title());
                musicList.add(itemConvert);
            }
        }
        // The player list is replaced only when it lacks some of these tracks, so repeated taps
        // keep the current list.
        if (!MusicPlayer.getInstance().getMusicList().containsAll(musicList)) {
            MusicPlayer.getInstance().setMusicList("video_" + mPlateId, musicList);
        }
        // Any playing track is paused, whichever card was tapped. Only when nothing is playing
        // does the tapped index start and the event get posted.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        } else {
            MusicPlayer.getInstance().play(index);
            EventBus.getDefault().post("audio_player_host_is_tvradio");
        }
    }

    @Override
    public void onMusicChange(int index, int id) {
        if (!MusicPlayer.isInitialize()) return;
        // Redraws only when the active player list is this fragment's "video_" + mPlateId list, so
        // other screens' playback does not touch this adapter.
        if (("video_" + mPlateId).equals(MusicPlayer.getInstance().getMusicListId())) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChange(int status) {
        if (!MusicPlayer.isInitialize()) return;
        if (("video_" + mPlateId).equals(MusicPlayer.getInstance().getMusicListId())) {
            // Only statuses 1, 2 and 4 redraw the cards; any other status is ignored.
            if (status == 1) {
                mAdapter.notifyDataSetChanged();
            } else if (status == 2 || status == 4) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
