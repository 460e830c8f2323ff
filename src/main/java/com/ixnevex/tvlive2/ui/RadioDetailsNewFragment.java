/*
 * Shows the detail screen for one category of radio stations and plays them through the shared
 * MusicPlayer singleton. loadData fetches the station list into a horizontal adapter and selects
 * the first station as radioData. A click on a station, or the play button, turns the station into
 * a one-item music list, and playListener then starts, pauses or resumes playback. A bottom popup
 * pages through the station's programme schedule for a chosen weekday, and clicking a replay there
 * hands the whole page to the player. Player callbacks set the play icon, the cover animation and
 * the seek bar, using the shared ids nowMusicPlayingId and nowProgramId. onViewCreated must run
 * before any loading, because it builds the adapters and registers the listeners.
 */
package com.ixnevex.tvlive2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.TvShowAdapter;
import com.ixnevex.tvlive2.adapter.TvShowHorizAdapter;
import com.ixnevex.tvlive2.adapter.WeekRecyclerAdapter;
import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.RadioTvData;
import com.ixnevex.tvlive2.data.TvProgramData;
import com.ixnevex.tvlive2.data.WeekDayBean;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.HostDrawable;
import com.ixnevex.tvlive2.utils.IncVideoUtils;
import com.ixnevex.tvlive2.utils.TvRadioUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.AlbumCoverView;
import com.ixnevex.tvlive2.view.callback.TvRadioProgramCallBack;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as a listener for buffering, track change, click, progress and status in setListener,
 * and unregistered in onDetach, so the player's events reach this fragment only while it is
 * attached.
 */
public class RadioDetailsNewFragment extends LazyFragment implements BaseMusicPlayer.OnMusicChangeListener,
        BaseMusicPlayer.OnStatusChangeListener, BaseMusicPlayer.OnProgressListener,
        BaseMusicPlayer.OnBufferingListener, BaseMusicPlayer.OnMusicClickListener {

    private Context mContext;
    private AlbumCoverView albumCover;
    private ImageView radioStationIcon;
    private ImageView imageState, imagePlayRadio, imageShare, image_radio, imageShowList;
    private TextView tvRadioTitle, tvStationName, total, currentTextView, tvRadioShow,tvMenu;
    private LinearLayout linearTime, linearNemu, linearWeb, linearRadioName,linear_recycler;
    private RadioProgramFragment commFragment;
    /**
     * Last play state worked out by onStatusChange; it drives the play icon, the cover animation
     * and whether the time row is shown.
     */
    private boolean radioIsPlaying = false;
    /**
     * True only when onCreateView inflated a new root view; onViewCreated and loadLazyData check
     * it so that a reused view is not bound or loaded twice.
     */
    private boolean needBuild;
    private RecyclerView mRecyclerStation;
    private SeekBar seekBar;
    private FrameLayout frameRadioShow;
    private int maxProgress;
    private Disposables disposables = new Disposables();
    private TvShowHorizAdapter tvShowAdapter;
    public String radioIcon = "";
    /**
     * Nothing in this class changes it, so every loadData response takes the first-page branch
     * that clears radioList and reselects the first station.
     */
    private int mPage = 1;
    private List<RadioTvData.ListBean> radioList = new ArrayList<>();
    private List<Music> musicList = new ArrayList<>();
    private View rootView;
    private WeekRecyclerAdapter recyclerAdapter;
    private TvShowAdapter showAdapter;
    private List<WeekDayBean> weekDayList = new ArrayList<>();
    private List<RadioProgram.DataBean.ListBean> programDataList = new ArrayList<>();
    private String startTime = "";
    /**
     * Formats the current year only; the weekday click joins it with a day string to build the
     * startTime filter sent to the schedule request.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINESE);
    private PopupWindow sheetDialog;
    private RadioTvData.ListBean radioData;
    /**
     * radioStationId is the station whose schedule loadShows asks for; index is never assigned
     * here, so play(index) plays entry 0, which is the single entry addToMusicList builds.
     */
    private int radioStationId, otherClassId, index;
    /**
     * stationPage is the next schedule page to request; nowProgramId is the numeric music id of
     * the replay this fragment started, or 0 when none has been.
     */
    private int stationPage = 1,nowProgramId = 0;
    private TvH5Fragment tvH5Fragment;
    /**
     * nowMusicPlayingId is "radio_" plus the selected station id, the same id addToMusicList gives
     * its Music; nowMusicPlayingName is the title last started here and is compared in
     * isLiveMedia.
     */
    private String stationType, nowMusicPlayingId, nowMusicPlayingName;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Duration last applied to the seek bar, so setMax and the total label change only when the
     * player reports a new length.
     */
    private long maxMusicLenght = 0;

    /**
     * Loads when the view was freshly inflated, or when the station adapter is still empty after a
     * failed or empty earlier load.
     */
    @Override
    protected void loadLazyData() {
        if (needBuild||(tvShowAdapter!=null&&tvShowAdapter.getItemCount()<=0)) {
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained rootView is returned as is, and needBuild records whether the setup in
        // onViewCreated must run.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tv_live2_radio_detail_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A reused view already has its widgets, adapters and listeners, so binding them again
        // would register duplicate listeners.
        if (!needBuild) {
            return;
        }
        mContext = view.getContext();
        // Both initialisations come before setListener, which calls MusicPlayer.getInstance to
        // register the listeners.
        TvRadioUtils.initModel(mContext);
        MusicPlayer.initialize(getActivity());

        image_radio = view.findViewById(R.id.image_radio);
        albumCover = view.findViewById(R.id.albumCover);
        imageState = view.findViewById(R.id.image_state);
        imagePlayRadio = view.findViewById(R.id.image_play_radio);
        imageShare = view.findViewById(R.id.image_share);
        tvRadioTitle = view.findViewById(R.id.tv_radio_title);
        mRecyclerStation = view.findViewById(R.id.recycler_radio_st);
        frameRadioShow = view.findViewById(R.id.frame_radio_show);
        linearWeb = view.findViewById(R.id.linear_web);
        tvRadioShow = view.findViewById(R.id.tv_radio_show);
        imageShowList = view.findViewById(R.id.image_showList);
        linearRadioName = view.findViewById(R.id.linear_radio_name);
        CardView cardView = view.findViewById(R.id.cardView);
        tvStationName=view.findViewById(R.id.tv_station_name);
        radioStationIcon=view.findViewById(R.id.image_station_icon);
        tvMenu=view.findViewById(R.id.tv_menu);
        linearNemu=view.findViewById(R.id.linear_nemu);
        linearTime=view.findViewById(R.id.linear_time);
        currentTextView=view.findViewById(R.id.current);
        seekBar=view.findViewById(R.id.progress);
        total=view.findViewById(R.id.total);

        imagePlayRadio.setImageResource(HostDrawable.getRadioPlayIcon());

        TvRadioUtils.getConfig(mContext,linearNemu);
        // Subscribes pauseVideo to string events; the matching unregister is in onDetach.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            stationType = bundle.getString("station_type");
            otherClassId = bundle.getInt("other_class_id");
        }
        // radioIsPlaying is still false here, so the arrow starts rotated to -90 and the cover
        // paused.
        setAnimationState(radioIsPlaying);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerStation.setLayoutManager(manager);

        ViewGroup.LayoutParams params = cardView.getLayoutParams();

        // Card height is the window width minus 20dp, divided by 1.77. For example, 1080px minus
        // 60px at density 3 gives 1020, and 1020 / 1.77 ≈ 576.3, which is cast to 576px.
        int width = (int) ((UITools.getWindowWidth(view.getContext()) - UITools.dip2px(view.getContext(), 20)) / 1.77);

        params.height = width;

        cardView.setLayoutParams(params);

        // The adapter must exist before setListener, which attaches the station click handler to
        // it.
        tvShowAdapter = new TvShowHorizAdapter(mContext, stationType);
        mRecyclerStation.setAdapter(tvShowAdapter);

        setListener();
    }


    /**
     * Requests page mPage of the station list for otherClassId with a trailing argument of 2, on
     * the io thread, and delivers the result on the main thread.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.radioList(ServerConfig.getHeader(getContext()), otherClassId, mPage, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // An empty list shows a long "no data" toast and keeps whatever radioList
                    // already holds.
                    if (data != null && data.data != null && !data.data.list.isEmpty()) {
                        if (mPage == 1) {
                            radioList.clear();
                            // On a first page the first station becomes the selection, and
                            // showWebOrItemList sets the station header, ids and content panels
                            // from it.
                            radioData = data.data.list.get(0);
                            showWebOrItemList();
                        }
                        // setHeadView hands the still-cleared list to the adapter; the
                        // addRadioList call after addAll refreshes it with the real stations.
                        setHeadView();
                        radioList.addAll(data.data.list);
                        // Marks the first station as checked, which is the flag playStation later
                        // looks for.
                        radioList.get(0).setChecked(true);
                        tvShowAdapter.addRadioList(radioList, 2);
                    } else {
                        UITools.toastShowLong(mContext, "暂无数据");
                    }
                }, throwable -> {
                    // Failures are only printed, so the screen keeps its previous content.
                    throwable.printStackTrace();
                });
        // Every request is kept in disposables so that the subscriptions are collected in one
        // place.
        disposables.add(disposable);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The share text uses the current programme name and falls back to the station name when
        // that is empty.
        if (id == R.id.image_share) {//分享
            if (radioData == null) return;
            TMLinkShare shareInfo = new TMLinkShare();
            shareInfo.setTitle(radioData.getRadio_name());
            shareInfo.setDescription(TextUtils.isEmpty(radioData.getNow_radio_program_name())?radioData.getRadio_name():radioData.getNow_radio_program_name());
            shareInfo.setUrl(radioData.getShare_url());
            shareInfo.setThumb(radioData.getRadio_pic());
            UITools.share(mContext, shareInfo, null);
        } else if (id == R.id.image_play_radio) {
            // Nothing plays until a station has been loaded or clicked, because playListener reads
            // radioData through addToMusicList.
            if (radioData != null) {
                playListener();
            }
        } else if (id == R.id.image_showList) {
            showPopupWindow();
        }
    }

    /**
     * Chooses between restart, pause and resume by comparing the player's current music id with
     * this fragment's live id and replay id. While playing something else, it rebuilds the list
     * and plays. While playing our content, it pauses. While stopped, it resumes when the current
     * id is our replay id and a name is known, and otherwise it rebuilds and starts. Example:
     * nowProgramId 0 compares as "0", which a live id "radio_42" never matches.
     */
    private void playListener() {
        if (MusicPlayer.getInstance().isPlaying()) {
            String playingId = getPlayerPlayingId();
            if (!TextUtils.equals(playingId, nowMusicPlayingId)&&!TextUtils.equals(playingId,String.valueOf(nowProgramId))) {
                addToMusicList();
                MusicPlayer.getInstance().play(index);
                // Tells other screens that the radio is now the audio host; pauseVideo here
                // listens for a different host string.
                EventBus.getDefault().post("audio_player_host_is_tvradio");
                IncVideoUtils.incRadioScan(radioStationId);
            } else {
                MusicPlayer.getInstance().pause();
            }
        } else {
            String playingId = getPlayerPlayingId();
            if (!TextUtils.isEmpty(nowMusicPlayingName)&&TextUtils.equals(playingId,String.valueOf(nowProgramId))) {
                MusicPlayer.getInstance().play();
            } else {
                addToMusicList();
                // A fresh start goes ahead only when requestNotification returns false; a true
                // result shows a toast asking the user to allow notifications instead.
                if (!MusicPlayer.getInstance().requestNotification()) {
                    MusicPlayer.getInstance().play(index);
                    MusicPlayer.getInstance().showFloatingView(getActivity());
                    EventBus.getDefault().post("audio_player_host_is_tvradio");
                    IncVideoUtils.incRadioScan(radioStationId);
                } else {
                    UITools.toastShowLong(mContext, "请开启允许通知权限");
                }
            }
        }
    }

    private void setListener() {

        imageShare.setOnClickListener(this);
        imagePlayRadio.setOnClickListener(this);
        imageShowList.setOnClickListener(this);

        // These registrations are mirrored one for one in onDetach.
        MusicPlayer.getInstance().registerBuffingListener(this);
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerMusicClickListener(this);
        MusicPlayer.getInstance().registerProgressListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);

        // Opens the show list for the selected station with show_type "radio" and the station id
        // as extras.
        tvMenu.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ShowListActivity.class);
            intent.putExtra("show_type", "radio");
            intent.putExtra("show_id", radioData.getRadio_id());
            getActivity().startActivity(intent);
        });

        // Selecting a station refreshes the header and the content panels, rebuilds the music
        // list, moves the checked mark and then goes through playListener.
        tvShowAdapter.setItemClick(position -> {
            radioData = radioList.get(position);
            if (radioData != null) {
                Glide.with(getActivity()).load(radioData.getRadio_pic()).into(image_radio);
                nowMusicPlayingName = radioData.getNow_radio_program_name();
                // A station needs either radio_url or url; with neither, only the background image
                // and name are updated, and an address-error toast is shown.
                if (!TextUtils.isEmpty(radioData.getRadio_url()) || !TextUtils.isEmpty(radioData.getUrl())) {

                    tvRadioTitle.setText(TextUtils.isEmpty(radioData.getNow_radio_program_name()) ? radioData.getRadio_name() : radioData.getNow_radio_program_name());
                    radioIcon = radioData.getRadio_logo();
                    Glide.with(mContext).load(radioIcon).into(albumCover);

                    // Runs before playListener so that nowMusicPlayingId already holds the newly
                    // clicked station when playListener compares ids.
                    showWebOrItemList();
                    addToMusicList();

                    // Keeps exactly one checked station, the one clicked, so that playStation
                    // finds it.
                    for (int i=0;i<radioList.size();i++){
                        if (i==position) {
                            radioList.get(i).setChecked(true);
                        }else {
                            radioList.get(i).setChecked(false);
                        }
                    }
                    tvShowAdapter.notifyDataSetChanged();

                    playListener();

                } else {
                    UITools.toastShowLong(mContext, "音频播放地址错误");
                }

            }

        });

        // The bar counts seconds and the player seeks in milliseconds, so a drag to 75 seeks to
        // 75000; changes made by code rather than by the user are ignored.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    MusicPlayer.getInstance().setSeek(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Replaces the player's list with a single entry for radioData, for example id "radio_42". The
     * title prefers the current programme name, the address prefers radio_url over url, and the
     * flag comes from is_app_auth == 1. When the player is not initialised the entry is only built
     * locally.
     */
    private void addToMusicList() {
        musicList.clear();
        Music music = new Music();
        music.setThumbnail(radioIcon);
        music.setMusicId("radio_" + radioData.getRadio_id());
        music.setTitle(!TextUtils.isEmpty(radioData.getNow_radio_program_name()) ? radioData.getNow_radio_program_name() : radioData.getRadio_name());
        music.setSummary(!TextUtils.isEmpty(radioData.getNow_radio_program_name()) ? radioData.getNow_radio_program_name() : radioData.getRadio_name());
        music.setUrl(!TextUtils.isEmpty(radioData.getRadio_url()) ? radioData.getRadio_url() : radioData.getUrl());
        music.setRadioPlay(true);
        music.setQiniuUrl(radioData.is_app_auth==1);
        musicList.add(music);

        if (MusicPlayer.isInitialize()) {
            MusicPlayer.getInstance().setMusicList(musicList);
            MusicPlayer.getInstance().updateFloatingView(getActivity(), 0);
        }
    }

    /**
     * Fills the station header and sets the live id, then shows one of four panel layouts
     * depending on is_chat and is_program: web plus name row, web alone, schedule fragment, or
     * none.
     */
    private void showWebOrItemList() {

        tvStationName.setText(radioData.getRadio_name());

        Glide.with(getContext()).load(radioData.getRadio_logo()).into(radioStationIcon);

        radioStationId = radioData.getRadio_id();

        nowMusicPlayingId = "radio_" + radioData.getRadio_id();

        // The web fragment is replaced each time a chat station with a live address is shown, so
        // it always loads the current station's page.
        if (radioData.getIs_chat() == 1&&!TextUtils.isEmpty(radioData.getLive_url())) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", radioData.getLive_url());
            tvH5Fragment = TvH5Fragment.newInstance(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.frame_web, tvH5Fragment).commit();
        }

        if (radioData.getIs_chat() == 1 && radioData.getIs_program() == 1) {
            linearWeb.setVisibility(View.VISIBLE);
            linearRadioName.setVisibility(View.VISIBLE);
            frameRadioShow.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(radioData.getNow_radio_program_name())) {
                tvRadioShow.setText("正在播放:" + radioData.getNow_radio_program_name());
            }else {
                tvRadioShow.setText("正在播放:" + radioData.getRadio_name());
            }
        } else if (radioData.getIs_chat() == 1) {
            linearWeb.setVisibility(View.VISIBLE);
            linearRadioName.setVisibility(View.GONE);
            frameRadioShow.setVisibility(View.GONE);
        } else if (radioData.getIs_program() == 1) {
            // The schedule fragment is created once and committed with commitNow so that it exists
            // at once; later stations reuse it through updatePlayShow, setRadioIcon and changeID.
            if (commFragment == null) {
                commFragment = RadioProgramFragment.newInstance(radioData.getRadio_id(), radioData.getNow_radio_program_name() + radioData.getRadio_id(), radioData.getIs_program(), radioData.getRadio_logo());
                getChildFragmentManager().beginTransaction().replace(R.id.frame_radio_show, commFragment).commitNow();
            } else {
                commFragment.updatePlayShow();
                commFragment.setRadioIcon(radioIcon);
                commFragment.changeID(radioData.getRadio_id(), radioData.getNow_radio_program_name() + radioData.getRadio_id());
            }
            frameRadioShow.setVisibility(View.VISIBLE);
            linearWeb.setVisibility(View.GONE);

        } else {
            frameRadioShow.setVisibility(View.GONE);
            linearWeb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the selected station's logo, name and background, and falls back to a bundled
     * background when there is no picture.
     */
    private void setHeadView() {
        radioIcon = radioData.getRadio_logo();
        Glide.with(mContext).load(radioIcon).into(albumCover);
        tvShowAdapter.addRadioList(radioList, 2);
        tvRadioTitle.setText(radioData.getRadio_name());
        if (!TextUtils.isEmpty(radioData.getRadio_pic())) {
            Glide.with(mContext).load(radioData.getRadio_pic()).into(image_radio);
        } else {
            image_radio.setImageResource(R.mipmap.tv_live2_radio_background);
        }

        // When the player is already playing this station's live id, for example after returning
        // to the screen, the pause icon and rotation are restored without any status callback.
        if (MusicPlayer.isInitialize()&&MusicPlayer.getInstance().isPlaying()&&TextUtils.equals(getPlayerPlayingId() , ("radio_"+radioData.getRadio_id()))) {
            imagePlayRadio.setImageResource(HostDrawable.getRadioPauseIcon());
            radioIsPlaying=true;
            setAnimationState(true);
        }
    }

    /**
     * Replays the live stream of whichever station is checked in radioList; the schedule popup
     * calls it when an entry has no replay address.
     */
    public void playStation() {
        for (int i=0;i<radioList.size();i++){
            if (radioList.get(i).isChecked()) {
                radioData=radioList.get(i);
                Glide.with(getActivity()).load(radioData.getRadio_pic()).into(image_radio);
                nowMusicPlayingName=radioData.getNow_radio_program_name();
                if (!TextUtils.isEmpty(radioData.getRadio_url()) || !TextUtils.isEmpty(radioData.getUrl())) {
                    tvRadioTitle.setText(radioData.getRadio_name());
                    radioIcon = radioData.getRadio_logo();
                    Glide.with(mContext).load(radioIcon).into(albumCover);
                    addToMusicList();
                    playListener();
                } else {
                    UITools.toastShowLong(mContext, "音频播放地址错误");
                }
            }
        }
    }

    //当电台播放节目单时候  修改现在播放的节目 id
    public void updateProgramId(int id, String radioProgramName) {
        nowProgramId=id;
        nowMusicPlayingName=radioProgramName;
        if (linearRadioName.getVisibility()==View.VISIBLE) {
            tvRadioShow.setText("正在播放:"+radioProgramName);
        }
        IncVideoUtils.incRadioScan(radioStationId);
    }

    /**
     * Turns the arrow about its top-right corner to 0 while playing and to -90 when stopped. The
     * pivot is set in post because the width is known only after layout. The cover is started or
     * resumed depending on its status code.
     */
    private void setAnimationState(boolean isPlay) {
        if (isPlay) {
            imageState.post(() -> {
                imageState.setPivotX(imageState.getWidth());
                imageState.setPivotY(0);
                imageState.setRotation(0);
            });

            if (albumCover.getStatus()==3) {
                albumCover.start();
            }else if (albumCover.getStatus()==2){
                albumCover.resume();
            }
        } else {
            imageState.post(() -> {
                imageState.setPivotX(imageState.getWidth());
                imageState.setPivotY(0);
                imageState.setRotation(-90);
            });
            albumCover.pause();
        }
    }

    /**
     * Empty-state view of the schedule popup; it is swapped with linear_recycler according to the
     * result of each loadShows call.
     */
    private LinearLayout linear_nothing;

    /**
     * Builds the popup and its adapters on the first call only. Every call resets paging to page 1
     * and reloads the schedule before showing the popup at the bottom of rootView.
     */
    public void showPopupWindow() {
        if (sheetDialog==null){
            View pv=View.inflate(mContext,R.layout.tvlive2_bottomsheet_layout,null);

            RecyclerView listviewDay=pv.findViewById(R.id.listview_day);
            RecyclerView show_recycler=pv.findViewById(R.id.show_recycler);

            show_recycler.setLayoutManager(new LinearLayoutManager(mContext));
            linear_nothing=pv.findViewById(R.id.linear_nothing);
            linear_recycler=pv.findViewById(R.id.linear_recycler);
            mRefreshLayout=pv.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
            // Only loading more is enabled, and each pull fetches the next stationPage.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                loadShows();
            });

            weekDayList = UITools.getWeekDay(mContext);
            listviewDay.setLayoutManager(new LinearLayoutManager(getContext()));
            listviewDay.setAdapter(recyclerAdapter = new WeekRecyclerAdapter(weekDayList));
            show_recycler.setAdapter(showAdapter = new TvShowAdapter());

            recyclerAdapter.setOnItemClickListener(position -> {
                // Builds the date filter as the current year, a hyphen and the chosen day's
                // string, then restarts paging from page 1 with a cleared list.
                startTime = dateFormat.format(new Date()) + "-" + weekDayList.get(position).getDay();
                for (WeekDayBean dayBean : weekDayList) {
                    dayBean.setChecked(false);
                }
                weekDayList.get(position).setChecked(true);
                recyclerAdapter.notifyDataSetChanged();
                stationPage = 1;
                programDataList.clear();
                loadShows();
            });
            showAdapter.setTrProgramCallBack(new TvRadioProgramCallBack() {
                @Override
                public void ItemClick(int position, TvProgramData.DataBean.ListBean dataBean) {

                }

                @Override
                public void RadioItemClick(int position, RadioProgram.DataBean.ListBean dataBean) {
                    // An entry without a replay address means live: the station stream restarts,
                    // the adapter's playing id is reset to 0, and only the first entry marked as
                    // playing is unmarked.
                    if (TextUtils.isEmpty(dataBean.getReplay_url())) {
                        playStation();
                        showAdapter.setPlayShowId(0);
                        for (int i = 0; i < programDataList.size(); i++) {
                            if (programDataList.get(i).isPlaying()) {
                                programDataList.get(i).setPlaying(false);
                                showAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        return;
                    }
                    nowMusicPlayingName=dataBean.getRadio_program_name();
                    if (linearRadioName.getVisibility()==View.VISIBLE) {
                        tvRadioShow.setText("正在播放:"+dataBean.getRadio_program_name());
                    }
                    // This local list shadows the field, so the station's one-item list held in
                    // the field is left alone.
                    List<Music> musicList = new ArrayList<>();

                    for (int i = 0; i < programDataList.size(); i++) {
                        RadioProgram.DataBean.ListBean data = programDataList.get(i);
                        if (i == position) {
                            data.setPlaying(true);
                        } else {
                            data.setPlaying(false);
                        }
                        Music music = new Music();
                        music.setThumbnail(radioIcon);
                        // The programme id becomes the music id as a string, which loadShows and
                        // onMusicChange later parse back into an int.
                        music.setMusicId(String.valueOf(data.getRadio_program_id()));
                        music.setTitle(data.getRadio_program_name());
                        music.setSummary(data.getRadio_program_name());
                        music.setUrl(data.getReplay_url());
                        music.setRadioPlay(true);
                        music.setQiniuUrl(data.getIs_app_auth()==1);
                        musicList.add(music);
                    }

                    List<Music> playingList=MusicPlayer.getInstance().getMusicList();
                    // The list is handed over and playback starts at the clicked position only
                    // when the player's current list does not already contain all of these
                    // entries.
                    if (MusicPlayer.isInitialize() && !playingList.containsAll(musicList)) {
                        MusicPlayer.getInstance().setMusicList(musicList);
                        MusicPlayer.getInstance().play(position);
                        MusicPlayer.getInstance().showFloatingView(getActivity());
                        EventBus.getDefault().post("audio_player_host_is_tvradio");
                    }

                    // Recording the replay id lets onStatusChange and playListener treat this
                    // replay as our own content.
                    nowProgramId=dataBean.getRadio_program_id();

                    showAdapter.notifyDataSetChanged();

                }
            });

            // Full width and 482dp high; outside touches and focus let the popup close when tapped
            // away.
            sheetDialog =new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(mContext,482));

            sheetDialog.setOutsideTouchable(true);
            sheetDialog.setFocusable(true);
            sheetDialog.setAnimationStyle(R.style.tv_live2_popupwindow_bottombar);
        }

        stationPage=1;
        programDataList.clear();
        loadShows();
        sheetDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fetches one schedule page for radioStationId and startTime, appends it to programDataList,
     * marks which entries are playing, and advances stationPage after each non-empty page.
     */
    private void loadShows() {
        Disposable disposable = Api.getInstance().service.radioProgramList(ServerConfig.getHeader(getContext()), stationPage, radioStationId, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(radioProgram -> {
                    if (radioProgram.getData() != null && radioProgram.getData().getList() != null && !radioProgram.getData().getList().isEmpty()) {
                        linear_nothing.setVisibility(View.GONE);
                        linear_recycler.setVisibility(View.VISIBLE);
                        if (stationPage==1) {
                            programDataList.clear();
                        }else {
                            mRefreshLayout.finishLoadMore();
                        }
                        programDataList.addAll(radioProgram.getData().getList());

                        // This local index shadows the field and holds the player's current
                        // position.
                        int index = MusicPlayer.getInstance().getPlayingIndex();
                        Music music = MusicPlayer.getInstance().getMusic(index);
                        int playId = 0;
                        if (music != null) {
                            try {
                                // Live ids such as "radio_42" are not numeric, so parsing fails,
                                // playId stays 0 and the time-based marking below is used.
                                playId = Integer.parseInt(music.getMusicId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i = 0; i < programDataList.size(); i++) {
                            int result;
                            // While a replay plays, only the entry with a matching id is marked.
                            // Otherwise each entry runs from its start time to the next entry's
                            // start time, the last one has no end, and a result of 1 marks it as
                            // playing.
                            if (MusicPlayer.getInstance().isPlaying() && playId > 0) {
                                if (playId == programDataList.get(i).getRadio_program_id()) {
                                    programDataList.get(i).setPlaying(true);
                                }else {
                                    programDataList.get(i).setPlaying(false);
                                }
                            }else {
                                if (i == programDataList.size() - 1) {
                                    result = UITools.isPlayingState(programDataList.get(i).getStart_time(), null);
                                } else {
                                    result = UITools.isPlayingState(programDataList.get(i).getStart_time(), programDataList.get(i + 1).getStart_time());
                                }
                                if (result == 1) {
                                    programDataList.get(i).setPlaying(true);
                                } else {
                                    programDataList.get(i).setPlaying(false);
                                }
                            }
                        }

                        showAdapter.addRadioList(programDataList, 2, radioIcon);
                        stationPage++;
                    } else {
                        // An empty page ends the load-more footer; on page 1 it also swaps in the
                        // empty-state view.
                        mRefreshLayout.finishLoadMore();
                        if (stationPage==1) {
                            linear_nothing.setVisibility(View.VISIBLE);
                            linear_recycler.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    // A failed later page ends the footer as failed, and any failure shows the
                    // empty-state view.
                    if (stationPage>1) {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    throwable.printStackTrace();
                    linear_nothing.setVisibility(View.VISIBLE);
                    linear_recycler.setVisibility(View.GONE);
                });
        disposables.add(disposable);
    }

    /**
     * Reloads the stations when the page becomes visible, but only after a web fragment has been
     * created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tvH5Fragment == null) return;
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        // Retries the station list when the adapter is still empty, before the base class resumes.
        if (tvShowAdapter!=null&&tvShowAdapter.getItemCount()<=0) {
            loadData();
        }
        super.onResume();
    }

    /**
     * Every player listener and the EventBus subscription are dropped here, matching setListener
     * and onViewCreated.
     */
    @Override
    public void onDetach() {
        MusicPlayer.getInstance().unregisterBuffingListener(this);
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterMusicClickListener(this);
        MusicPlayer.getInstance().unregisterProgressListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Each buffering start calls quitFloat, as does every track change.
     */
    @Override
    public void onBufferingStart() {
        quitFloat();
    }

    @Override
    public void onBufferingEnd() {

    }

    /**
     * Parses the new track's id into nowProgramId and passes it with the index to the schedule
     * fragment. A non-numeric live id, or a schedule fragment that was never created, throws; the
     * exception is printed and nowProgramId is left unchanged.
     */
    @Override
    public void onMusicChange(int index, int playOrPause) {
        quitFloat();
        try {
            Music music = MusicPlayer.getInstance().getMusic(index);
            if (music!=null) {
                nowProgramId = Integer.parseInt(music.getMusicId());
                commFragment.notifyRecycler(index, String.valueOf(nowProgramId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMusicClick(Music music, int state) {

    }

    /**
     * Updates the seek bar only for replays. A reported length above 1000ms sets the maximum in
     * seconds, so 185000 gives 185. A position of 61500 shows progress 61.
     */
    @Override
    public void onProgress(long position, long duration, int state) {
        if (!isLiveMedia()) {
            if (duration!=maxMusicLenght && duration > 1000) {
                maxMusicLenght=duration;
                maxProgress = (int) (duration / 1000);
                seekBar.setMax(maxProgress);
                String strTotal = UITools.longToString(duration);
                total.setText(strTotal);
            }
            int progress =(int) (position/1000);

            seekBar.setProgress(progress);
            String strCurrent = UITools.longToString(position);
            currentTextView.setText(strCurrent);

        }
    }

    @Override
    public void onStatusChange(int state) {
        String playingId = getPlayerPlayingId();
        // Playing and preparing show the pause icon and pause and release show the play icon, but
        // only for our own live or replay id. Any other playing id resets this fragment to the stopped
        // look.
        if (TextUtils.equals(playingId, nowMusicPlayingId)||TextUtils.equals(playingId,String.valueOf(nowProgramId))) {
            if (state == STATE_PLAYING || state == STATE_PREPARING) {
                imagePlayRadio.setImageResource(HostDrawable.getRadioPauseIcon());
                radioIsPlaying = true;
            } else if (state == STATE_PAUSE || state == STATE_RELEASE){
                imagePlayRadio.setImageResource(HostDrawable.getRadioPlayIcon());
                radioIsPlaying = false;
            }
        } else {
            imagePlayRadio.setImageResource(HostDrawable.getRadioPlayIcon());
            radioIsPlaying = false;
        }
        setAnimationState(radioIsPlaying);
        // Runs after radioIsPlaying has been updated, so the time row follows the new state.
        getStateToLive();
    }

    /**
     * Returns the current music's id, or an empty string when the player is not initialised, its
     * service is not running, its list is empty, or no music exists at the playing index.
     */
    private String getPlayerPlayingId() {
        if (MusicPlayer.isInitialize()) {
            List<Music> musicList = MusicPlayer.getInstance().getMusicList();
            if (MusicPlayer.getInstance().isRunningPlayService() && musicList.size() > 0) {
                int index = MusicPlayer.getInstance().getPlayingIndex();
                Music nowMusic = MusicPlayer.getInstance().getMusic(index);
                if (nowMusic != null) {
                    return nowMusic.getMusicId();
                }
            }
        }
        return "";
    }

    /**
     * Looks up a utility class by name through reflection and invokes its quitFloat method; any
     * exception, including a class that cannot be found, is printed and ignored.
     */
    private void quitFloat() {
        try {
            Class<?> clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method method = clazz.getMethod("quitFloat");
            method.invoke(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收到新闻播放事件时重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseVideo(String eventBus) {
        // Reacts only to the news host event; the radio host string this fragment posts itself
        // does not match.
        if (!TextUtils.isEmpty(eventBus) && "audio_player_host_is_tmnews".equals(eventBus)) {
            loadData();
        }
    }

    /**
     * Treats playback as a replay when a started title is known and differs from the station's
     * current programme name. For example, the station is on A and the user picked replay B. Shows
     * the time row for replays and hides it for live streams.
     */
    private boolean isLiveMedia(){
        if (radioData!=null&&!TextUtils.equals(radioData.getNow_radio_program_name(), nowMusicPlayingName)&&!TextUtils.isEmpty(nowMusicPlayingName)) {
            linearTime.setVisibility(View.VISIBLE);
            return false;
        }else {
            linearTime.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * A stopped player always hides the time row; while playing, isLiveMedia decides.
     */
    private void getStateToLive() {
        if (!radioIsPlaying) {
            linearTime.setVisibility(View.GONE);
        }else {
            isLiveMedia();
        }
    }
}
