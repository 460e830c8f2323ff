/*
 * Drives a TV playback screen. It fetches a station list, autoplays or prepares the first station
 * in TvPlayer, and fills a horizontal station list whose taps switch playback and the chat or
 * program panels under the player. A bottom popup pages through one station's schedule by day, and
 * a tap plays a replay or returns to live. tvData, tvShowId, tvProgrameId, tvShowList and
 * programDataList are shared by all these paths and must agree. The view is inflated once and
 * reused, subscriptions are cleared in onDestroyView, and EventBus string events can pause
 * playback or reload stations.
 */
package com.ixnevex.tvlive2.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.TvShowAdapter;
import com.ixnevex.tvlive2.adapter.TvShowHorizAdapter;
import com.ixnevex.tvlive2.adapter.WeekRecyclerAdapter;
import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.TvProgramData;
import com.ixnevex.tvlive2.data.TvShowData;
import com.ixnevex.tvlive2.data.WeekDayBean;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.IncVideoUtils;
import com.ixnevex.tvlive2.utils.TvRadioUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.callback.TvRadioProgramCallBack;
import com.ixnevex.tvlive2.view.video.TvPlayer;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电视播放页面
 */
public class TvShowDetailsFragment extends LazyFragment {
    /**
     * Passed to the video option builder as the play tag, so playback started here is tagged with
     * this class name.
     */
    private final static String TAG = TvShowDetailsFragment.class.getName();

    private TvPlayer tvPlayer;

    /**
     * Created once and kept disabled except while the player is fullscreen, so the screen only
     * rotates with the system during fullscreen.
     */
    private OrientationUtils mOrientationUtils;

    /**
     * Kept across view destruction, so a later onCreateView returns the same tree instead of
     * inflating a new one.
     */
    private View rootView;

    private FrameLayout frameTvHeand;
    private String stationType;
    /**
     * Read from the fragment arguments and sent as the first filter of the station list request.
     */
    private int otherClassId;

    private RecyclerView mRecycler;
    private Context mContext;

    //电视台列表
    private TvShowHorizAdapter adapter;

    /**
     * Holds every network subscription so onDestroyView can cancel them before callbacks touch
     * released views.
     */
    private Disposables disposables = new Disposables();

    /**
     * True only when onCreateView inflated a new layout; onViewCreated skips all setup when false,
     * and loadLazyData loads stations when it is true.
     */
    private boolean needBuild;

    /**
     * Backs the station adapter; exactly one entry is checked after a tap or load, and playStation
     * finds the live station by that flag.
     */
    private List<TvShowData.ListBean> tvShowList = new ArrayList<>();

    private FrameLayout frameTvShow;
    private LinearLayout mLinearWeb;
    private TextView mTvShow;
    private ImageView ivShowList;
    private LinearLayout mLinearShowName;
    private TextView tvStationName;
    private ImageView imageStationIcon;
    private LinearLayout linearNemu;
    private TextView tvMenu;

    private TvH5Fragment tvH5Fragment;
    /**
     * Created once on the first program-only station and then reused through updatePlayShow and
     * changeID.
     */
    private TvProgramFragment commFragment;

    //节目节目状态控制
    private boolean isAFreshed = false;
    //台id
    private int tvShowId;
    //节目id
    private int tvProgrameId;
    //弹出框
    private PopupWindow sheetDialog;
    //选择节目日期
    private List<WeekDayBean> weekDayList = new ArrayList<>();
    private WeekRecyclerAdapter recyclerAdapter;

    /**
     * Schedule rows shown in the popup, growing page by page; click positions from showAdapter
     * index into this list.
     */
    private List<TvProgramData.DataBean.ListBean> programDataList = new ArrayList<>();
    private TvShowAdapter showAdapter;
    /**
     * Empty until a day is picked in the popup; afterwards it holds the current year, a hyphen and
     * that day's getDay() value.
     */
    private String startTime = "";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");

    /**
     * Next schedule page to request: reset to 1 when the popup opens or a day is picked, and
     * advanced only after a non-empty page.
     */
    private int stationPage = 1;

    private LinearLayout linear_nothing;
    private LinearLayout linear_recycler;
    private SmartRefreshLayout mRefreshLayout;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private ImageView mPlayerCover;
    /**
     * Station now playing; setVideoUrl and row taps set it, and updateShows passes it to the
     * player even for replays.
     */
    private TvShowData.ListBean tvData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A non-null rootView means the fragment is coming back from the back stack with its old
        // views still valid.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tv_show_details_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Guarded because this runs again on every view re-creation, while onDestroyView
        // unregisters each time.
        if (!EventBus.getDefault().isRegistered(TvShowDetailsFragment.this)) {
            EventBus.getDefault().register(TvShowDetailsFragment.this);
        }

        //是否已被加载过一次，第二次就不再去请求数据了
        if (!needBuild) {
            // On re-creation only the current station is re-applied to the player; listeners,
            // adapters and data are kept from the first build.
            if (tvData != null) {
                setVideoUrl(tvData);
            }
            return;
        }
        mContext = view.getContext();

        TvRadioUtils.initModel(view.getContext());
        MusicPlayer.initialize(getActivity());

        tvPlayer = view.findViewById(R.id.tvPlayer);

        mRecycler = view.findViewById(R.id.recycler_station);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecycler.setLayoutManager(manager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            stationType = bundle.getString("station_type");
            otherClassId = bundle.getInt("other_class_id");
        }

        frameTvHeand = view.findViewById(R.id.frame_tv_heand);
        frameTvHeand.setOnClickListener(this);

        frameTvShow = view.findViewById(R.id.frame_tv_show);

        mPlayerCover = new ImageView(view.getContext());
        mPlayerCover.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        int playerWidth = UITools.getWindowWidth(view.getContext());
        ViewGroup.LayoutParams playerParams = tvPlayer.getLayoutParams();
        // Keeps the player near 16:9 after a 20dp inset; for example, a 1080px window with dip2px
        // giving 60px yields (1080 - 60) / 1.77 = 576px high.
        playerParams.height = (int) ((playerWidth - UITools.dip2px(view.getContext(), 20)) / 1.77);
        tvPlayer.setLayoutParams(playerParams);
        tvPlayer.setActivity(getActivity());

        //外部辅助的旋转，帮助全屏
        if (mOrientationUtils == null) {
            mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(view.getContext()), tvPlayer);
            //初始化不打开外部的旋转
            mOrientationUtils.setRotateWithSystem(false);
            mOrientationUtils.setEnable(false);
        }

        //web播放链接
        mLinearWeb = view.findViewById(R.id.linear_web);
        mTvShow = view.findViewById(R.id.tv_show);
        ivShowList = view.findViewById(R.id.image_showList);
        mLinearShowName = view.findViewById(R.id.linear_show_name);

        tvStationName = view.findViewById(R.id.tv_station_name);
        imageStationIcon = view.findViewById(R.id.image_station_icon);

        tvMenu = view.findViewById(R.id.tv_menu);
        linearNemu = view.findViewById(R.id.linear_nemu);
        TvRadioUtils.getConfig(mContext, linearNemu);

        //电视台列表适配器
        adapter = new TvShowHorizAdapter(mContext, stationType);
        mRecycler.setAdapter(adapter);

        // Must run after tvPlayer, adapter and the menu views are assigned, since it attaches
        // listeners to each of them.
        setListener();

        // The root view needs focus to receive key events; Back is consumed only to leave player
        // fullscreen, and returning false lets the host handle it otherwise.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && tvPlayer.getScreenState()) {
                    tvPlayer.onBackFullscreen();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Needs tvData set. The web fragment is loaded whenever chat is on with a live URL, and
     * is_chat and is_program then pick one of four layouts. For example, chat 1 with program 1
     * shows the web area plus the now-playing name, and chat 0 with program 1 shows the schedule
     * fragment.
     */
    private void showWebOrItemList() {
        tvStationName.setText(tvData.getTv_name());
        Glide.with(mContext).load(tvData.getTv_logo()).into(imageStationIcon);

        //开启互动且链接不为空时加载网页
        if (tvData.getIs_chat() == 1 && !TextUtils.isEmpty(tvData.getLive_url())) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", tvData.getLive_url());
            tvH5Fragment = TvH5Fragment.newInstance(bundle);

            getChildFragmentManager().beginTransaction().replace(R.id.frame_web, tvH5Fragment).commit();
        }

        if (tvData.getIs_chat() == 1 && tvData.getIs_program() == 1) {
            mLinearWeb.setVisibility(View.VISIBLE);
            mLinearShowName.setVisibility(View.VISIBLE);
            frameTvShow.setVisibility(View.GONE);
            mTvShow.setText("正在播放:" + tvData.getNow_tv_program_name());
        } else if (tvData.getIs_chat() == 1) {
            mLinearWeb.setVisibility(View.VISIBLE);
            mLinearShowName.setVisibility(View.GONE);
            frameTvShow.setVisibility(View.GONE);
        } else if (tvData.getIs_program() == 1) {
            // commitNow attaches the new fragment at once, so later calls find commFragment ready
            // for updatePlayShow and changeID.
            if (commFragment == null) {
                commFragment = TvProgramFragment.newInstance(tvShowId, tvData.getIs_program());
                getChildFragmentManager().beginTransaction().replace(R.id.frame_tv_show, commFragment).commitNow();
            } else {
                commFragment.updatePlayShow();
                commFragment.changeID(tvShowId);
            }

            frameTvShow.setVisibility(View.VISIBLE);
            mLinearWeb.setVisibility(View.GONE);
        } else {
            frameTvShow.setVisibility(View.GONE);
            mLinearWeb.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        ivShowList.setOnClickListener(v -> showBottomSheet());

        // Rotation is enabled only for fullscreen; onQuitFullscreen below turns it off again and
        // returns to portrait.
        tvPlayer.getFullscreenButton().setOnClickListener(v -> {
            //直接横屏
            mOrientationUtils.setEnable(true);
            tvPlayer.startWindowFullscreen(getActivity(), false, true);
            tvPlayer.showBackIcon();
        });

        tvPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                mOrientationUtils.backToProtVideo();
                mOrientationUtils.setEnable(false);
                tvPlayer.showBackIcon();
                super.onQuitFullscreen(url, objects);
            }
        });

        // After this listener fires, isAFreshed makes every later setVideoUrl start playback, and
        // the station list is reloaded, which plays its first entry.
        tvPlayer.setStateListener(() -> {
            isAFreshed = true;
            loadStation();
        });

        tvMenu.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ShowListActivity.class);
            intent.putExtra("show_type", "tv");
            intent.putExtra("show_id", tvShowId);
            getActivity().startActivity(intent);
        });

        // A tap selects a station. tvProgrameId is reset to 0 so the schedule marks rows by air
        // time instead of a chosen replay, then the panels are refreshed before playback.
        adapter.setItemClick(position -> {
            tvData = tvShowList.get(position);

            tvShowId = tvData.getTv_id();
            tvProgrameId = 0;

            showWebOrItemList();

            // A station is playable only with an m3u8 or a url; otherwise the panels still change
            // but the player keeps its previous stream.
            if (TextUtils.isEmpty(tvData.getM3u8()) && TextUtils.isEmpty(tvData.getUrl())) {
                UITools.toastShowLong(mContext, "播放地址错误");
            } else {
                tvPlayer.setSeekBarShow(true);
                tvPlayer.setParams(tvData, false);
                tvPlayer.playVideo();

                //统计数据接口
                IncVideoUtils.incTvScan(tvData.getTv_id());
            }

            // Clears every other checked flag so that playStation later finds only the tapped
            // station.
            for (int i = 0; i < tvShowList.size(); i++) {
                if (i == position) {
                    tvShowList.get(i).setChecked(true);
                } else {
                    tvShowList.get(i).setChecked(false);
                }
            }

            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 加载电视台数据
     */
    private void loadStation() {
        // On a non-empty result, replaces the whole station list and prepares or plays its first
        // entry. An empty list or an error leaves the current list and player untouched, and
        // errors are only printed.
        Disposable disposable = Api.getInstance().service.getTvList(ServerConfig.getHeader(getContext()),
                otherClassId, 1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.data.list != null && !data.data.list.isEmpty()) {
                        tvShowList.clear();
                        tvShowId = data.data.list.get(0).getTv_id();
                        setVideoUrl(data.data.list.get(0));
                        // Flagged on the same object before it is copied into tvShowList, so the
                        // adapter shows the first station as selected.
                        data.data.list.get(0).setChecked(true);
                        tvShowList.addAll(data.data.list);
                        adapter.addTvList(tvShowList, 1);
                    }
                }, Throwable::printStackTrace);

        disposables.add(disposable);
    }

    /**
     * 播放器设置播放地址
     *
     * @param listBean 一条数据
     */
    private void setVideoUrl(TvShowData.ListBean listBean) {
        // Prepares the player for a station, but starts playback and counts the view only once
        // isAFreshed is true; before that it just builds the player with a cover image.
        tvData = listBean;

        showWebOrItemList();
        tvShowId = tvData.getTv_id();

        tvPlayer.setSeekBarShow(true);
        tvPlayer.setParams(tvData, false);

        // The cover ImageView is reused on every call, and an Android view can have only one
        // parent, so it is detached before it is handed to the builder again.
        if (mPlayerCover.getParent() != null) {
            ((ViewGroup) mPlayerCover.getParent()).removeView(mPlayerCover);
        }
        String playUrl = tvPlayer.getPlayVideoUrl(tvData);
        // The cover prefers the m3u8 image and falls back to the general image when that is empty.
        Glide.with(mPlayerCover).load(!TextUtils.isEmpty(tvData.getM3u8_img()) ? tvData.getM3u8_img() : tvData.getImg()).into(mPlayerCover);
        gsyVideoOptionBuilder
                .setThumbImageView(mPlayerCover)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(false)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setUrl(playUrl)
                .setDismissControlTime(3000)
                .build(tvPlayer);

        if (isAFreshed) {
            tvPlayer.startPlayLogic();
            IncVideoUtils.incTvScan(tvShowId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player only while ServerConfig reports the TV player as playing.
        if (ServerConfig.tvPlayerIsPlaying) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        // adapter is null before the first onViewCreated; an empty adapter, for example after a
        // failed or empty load, triggers another fetch on each resume.
        if (adapter != null && adapter.getItemCount() <= 0) {
            // 电视台列表
            loadStation();
        }
        GSYVideoManager.onResume(false);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page pauses the shared player, and showing it again reloads stations only if
        // a web fragment has been created.
        if (!isVisibleToUser && tvPlayer != null) {
            GSYVideoManager.onPause();
        }
        if (tvH5Fragment != null && isVisibleToUser) {
            loadStation();
        }
    }

    @Override
    protected void loadLazyData() {
        // Loads on a fresh build, or whenever the station list is still empty.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            loadStation();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests first, so no callback writes to views after they are released;
        // rootView stays for reuse.
        disposables.clear();

        GSYVideoManager.releaseAllVideos();
        GSYVideoADManager.releaseAllVideos();
        EventBus.getDefault().unregister(TvShowDetailsFragment.this);
        super.onDestroyView();
    }

    /**
     * 电视台节目切换
     *
     * @param tvId       电视台id
     * @param programId  节目id
     * @param dataUrl    播放地址
     * @param isTimeDeal 是否显示进度条
     * @param isAppAuth  鉴权标识
     */
    public void updateShows(int tvId, int programId, String dataUrl, boolean isTimeDeal, int isAppAuth) {
        // Plays a given URL for a station or replay with its auth value. It passes tvData, not
        // tvId, to the player, so tvData must already be set, and it counts a view for tvId.
        tvShowId = tvId;
        tvProgrameId = programId;

        tvPlayer.setSeekBarShow(isTimeDeal);
        tvPlayer.setParams(tvData, true);
        tvPlayer.playVideo(dataUrl, isAppAuth);

        IncVideoUtils.incTvScan(tvShowId);
    }

    /**
     * 重新播放直播
     *
     * @param isTimeDeal true 时刷新弹窗节目表，否则刷新节目页面
     */
    public void playStation(boolean isTimeDeal) {
        // Plays the first checked station live, preferring url over m3u8, and does nothing if no
        // station is checked. With isTimeDeal true it needs showAdapter from the popup; with false
        // it needs commFragment.
        for (int i = 0; i < tvShowList.size(); i++) {
            if (tvShowList.get(i).isChecked()) {
                tvData = tvShowList.get(i);

                if (TextUtils.isEmpty(tvData.getM3u8()) && TextUtils.isEmpty(tvData.getUrl())) {
                    UITools.toastShowLong(mContext, "播放地址错误");
                } else {
                    updateShows(tvData.getTv_id(), 0, !TextUtils.isEmpty(tvData.getUrl()) ? tvData.getUrl() : tvData.getM3u8(), true, tvData.is_app_auth);

                    if (isTimeDeal) {
                        showAdapter.setPlayShowId(0);
                        for (TvProgramData.DataBean.ListBean data : programDataList) {
                            data.setPlaying(false);
                        }
                        showAdapter.notifyDataSetChanged();
                    } else {
                        commFragment.updatePlayShow();
                        commFragment.notifyRecycler(0, 0);
                    }
                }

                return;
            }
        }
    }

    /**
     * 电视节目表页面数据
     */
    public void showBottomSheet() {
        // The popup and its adapters are built on the first call only; each call then reloads page
        // 1 for the current startTime and tvShowId.
        if (sheetDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.tvlive2_bottomsheet_layout, null);
            RecyclerView recyclerDay = view.findViewById(R.id.listview_day);
            RecyclerView recyclerShows = view.findViewById(R.id.show_recycler);
            recyclerShows.setLayoutManager(new LinearLayoutManager(mContext));

            linear_nothing = view.findViewById(R.id.linear_nothing);
            linear_recycler = view.findViewById(R.id.linear_recycler);

            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
            mRefreshLayout.setEnableRefresh(false);
            // Pull-down refresh is off; only load-more fetches the next page, using stationPage.
            mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadShows());

            weekDayList = UITools.getWeekDay(mContext);
            recyclerDay.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerAdapter = new WeekRecyclerAdapter(weekDayList);
            recyclerDay.setAdapter(recyclerAdapter);

            showAdapter = new TvShowAdapter();
            recyclerShows.setAdapter(showAdapter);

            recyclerAdapter.setOnItemClickListener(position -> {
                // Picking a day rebuilds startTime, moves the single checked flag to that day and
                // restarts the schedule from page 1.
                startTime = dateFormat.format(new Date()) + "-" + weekDayList.get(position).getDay();

                for (WeekDayBean data : weekDayList) {
                    data.setChecked(false);
                }
                weekDayList.get(position).setChecked(true);
                recyclerAdapter.notifyDataSetChanged();

                stationPage = 1;
                loadShows();

            });

            showAdapter.setTrProgramCallBack(new TvRadioProgramCallBack() {
                @Override
                public void ItemClick(int position, TvProgramData.DataBean.ListBean listBean) {
                    // A program without a replay URL plays the checked station live and clears all
                    // schedule highlights.
                    if (TextUtils.isEmpty(listBean.getReplay_url())) {
                        //无回看地址，直接播放直播
                        playStation(true);
                    } else {
                        //有回看地址
                        updateShows(listBean.getTv_id(), listBean.getTv_program_id(), listBean.getReplay_url(), false, listBean.getIs_app_auth());

                        if (mLinearShowName.getVisibility() == View.VISIBLE) {
                            mTvShow.setText("正在播放:" + listBean.getTv_program_name());
                        }

                        for (TvProgramData.DataBean.ListBean data : programDataList) {
                            data.setPlaying(false);
                        }
                        // Marks only the tapped row as playing, since position indexes
                        // programDataList, the list handed to showAdapter.
                        programDataList.get(position).setPlaying(true);

                        showAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void RadioItemClick(int position, RadioProgram.DataBean.ListBean listBean) {

                }
            });

            // Full width and 482dp high; outside touches and focus let it close by tapping outside
            // or pressing Back.
            sheetDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(mContext, 482));
            sheetDialog.setOutsideTouchable(true);
            sheetDialog.setFocusable(true);
            sheetDialog.setAnimationStyle(R.style.tv_live2_popupwindow_bottombar);
        }

        stationPage = 1;
        loadShows();

        sheetDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 节目数据
     */
    private void loadShows() {
        // Requests one schedule page for tvShowId and startTime. Page 1 replaces the list and
        // later pages append, then the playing flags are recomputed over the whole list.
        Disposable disposable = Api.getInstance().service
                .tvProgramList(ServerConfig.getHeader(getContext()), stationPage, tvShowId, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getData() != null && data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                        linear_nothing.setVisibility(View.GONE);
                        linear_recycler.setVisibility(View.VISIBLE);

                        if (stationPage == 1) {
                            programDataList.clear();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        programDataList.addAll(data.getData().getList());

                        for (int i = 0; i < programDataList.size(); i++) {

                            // When a replay was chosen (tvProgrameId above 0), only the row with
                            // that id is marked playing; otherwise rows are marked by air time.
                            if (tvProgrameId > 0) {
                                if (tvProgrameId == programDataList.get(i).getTv_program_id()) {
                                    programDataList.get(i).setPlaying(true);
                                } else {
                                    programDataList.get(i).setPlaying(false);
                                }
                            } else {
                                // Each row's window runs from its own start to the next row's
                                // start, and the last row gets null as its end; with three rows,
                                // row 2 is checked from its start with no end, and only a result
                                // of 1 marks a row playing.
                                int playState = (i == programDataList.size() - 1) ?
                                        UITools.isPlayingState(programDataList.get(i).getStart_time(), null)
                                        : UITools.isPlayingState(programDataList.get(i).getStart_time(), programDataList.get(i + 1).getStart_time());
                                if (playState == 1) {
                                    programDataList.get(i).setPlaying(true);
                                } else {
                                    programDataList.get(i).setPlaying(false);
                                }
                            }
                        }

                        showAdapter.addList(programDataList, 1);
                        // Advanced only on a non-empty page, so an empty reply leaves the next
                        // load-more asking for the same page.
                        stationPage++;
                    } else {
                        // An empty reply ends the load-more spinner, and shows the empty view only
                        // if page 1 itself was empty.
                        mRefreshLayout.finishLoadMore();

                        if (stationPage == 1) {
                            linear_nothing.setVisibility(View.VISIBLE);
                            linear_recycler.setVisibility(View.GONE);
                        }

                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Any request failure swaps the list for the empty view; the load-more spinner
                    // is closed only when a later page was being fetched.
                    linear_nothing.setVisibility(View.VISIBLE);
                    linear_recycler.setVisibility(View.GONE);

                    if (stationPage > 1) {
                        mRefreshLayout.finishLoadMore();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Handles string events on the main thread: one action pauses the shared player, another
     * reloads the station list, and null, empty or other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseVideo(String action) {
        if (!TextUtils.isEmpty(action)) {
            if ("stop_tv_original".equals(action)) {
                GSYVideoManager.onPause();
            } else if ("audio_player_host_is_tmnews".equals(action)) {
                loadStation();
            }
        }
    }

}
