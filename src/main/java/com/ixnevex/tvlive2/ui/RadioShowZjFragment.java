/*
 * Shows the radio stations fetched for one class id as swipeable pages under a tab indicator, with
 * a header card that plays the selected station through the shared MusicPlayer. On the first view
 * creation it binds the views, sizes the card and registers itself as a player listener. loadData
 * then fills radioList, builds one child fragment per station and fills the header. Page selection
 * and the play button both go through addToMusicList, which replaces the player's list with a
 * single entry for radioData, and playListener, which chooses between pause, resume and fresh
 * playback. Player callbacks update the play icon, cover animation, progress bar and time row by
 * matching the playing id against the station id and the current program id.
 */
package com.ixnevex.tvlive2.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.TvRadioMainAdapter;
import com.ixnevex.tvlive2.data.RadioTvData;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.HostDrawable;
import com.ixnevex.tvlive2.utils.IncVideoUtils;
import com.ixnevex.tvlive2.utils.TvRadioUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.AlbumCoverView;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class RadioShowZjFragment extends LazyFragment implements BaseMusicPlayer.OnBufferingListener, BaseMusicPlayer.OnMusicChangeListener, BaseMusicPlayer.OnMusicClickListener, BaseMusicPlayer.OnProgressListener, BaseMusicPlayer.OnStatusChangeListener {
    /**
     * Holds the list request subscription added in loadData.
     */
    private Disposables disposables = new Disposables();
    private View rootView;
    private MagicIndicator magicRadio;
    private ViewPager mViewPager;
    private ImageView image_radio;
    private AlbumCoverView albumCover;
    private ImageView imageState;
    private ImageView imagePlayRadio;
    private ImageView imageShare;
    private TextView tvRadioTitle;
    private LinearLayout linearTime;
    private TextView currentTextView;
    private SeekBar seekBar;
    private TextView total;
    private Context mContext;
    /**
     * Station shown in the header and used for sharing and playback; null until the first
     * successful load, so click handlers and addToMusicList depend on it being set.
     */
    private RadioTvData.ListBean radioData;
    private TvRadioMainAdapter radioMainAdapter;
    private boolean radioIsPlaying = false;
    private List<RadioTvData.ListBean> radioList = new ArrayList<>();
    private List<Music> musicList = new ArrayList<>();
    /**
     * Logo URL used as the player thumbnail; set from the station logo in setHeadView and on page
     * selection, so it stays empty until one of those runs.
     */
    public String radioIcon = "";
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read from the "other_class_id" argument and passed to the list request; stays 0 when no
     * arguments were given.
     */
    private int otherClassId;
    /**
     * Program id reported through updateProgramId or parsed in onMusicChange; it is compared with
     * the player's music id as a string, so the default 0 matches only an id of "0".
     */
    private int nowProgramId = 0;
    /**
     * Last maximum duration applied to the seek bar, in milliseconds, so the maximum and total
     * label are reset only when the duration changes.
     */
    private long maxMusicLenght = 0;
    private int maxProgress;
    private String nowMusicPlayingId;
    /**
     * Program name from the selected station or from updateProgramId; isLiveMedia and playListener
     * treat an empty value as live radio rather than a seekable program.
     */
    private String nowMusicPlayingName;
    /**
     * Station id passed to IncVideoUtils.incRadioScan whenever playback starts or the program
     * changes.
     */
    private int radioStationId;
    private int themeColor;
    /**
     * True only when onCreateView inflated a new root; a reused root view skips all setup in
     * onViewCreated and the lazy load.
     */
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Loads only for a freshly built view and only while either the fragment list or the
        // station list is empty, so revisiting a loaded page does not refetch.
        if (needBuild) {
            if (fragmentList.size() <= 0 || radioList.size() <= 0) {
                loadData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field and returned again when the view is recreated,
        // which keeps the bound views and pager state alive.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tv_live2_radio_zj_detail_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this guard, views would be looked up again and listeners registered twice on the
        // shared MusicPlayer.
        if (!needBuild)
            return;
        mContext = view.getContext();
        TvRadioUtils.initModel(mContext);
        // The player is initialized here, before setListener registers the callbacks on its
        // instance.
        MusicPlayer.initialize(getActivity());
        magicRadio = view.findViewById(R.id.magic_radio);
        mViewPager = view.findViewById(R.id.radio_viewPager);
        image_radio = view.findViewById(R.id.image_radio);
        albumCover = view.findViewById(R.id.albumCover);
        imageState = view.findViewById(R.id.image_state);
        imagePlayRadio = view.findViewById(R.id.image_play_radio);
        imageShare = view.findViewById(R.id.image_share);
        tvRadioTitle = view.findViewById(R.id.tv_radio_title);
        linearTime = view.findViewById(R.id.linear_time);
        currentTextView = view.findViewById(R.id.current);
        seekBar = view.findViewById(R.id.progress);
        total = view.findViewById(R.id.total);

        CardView cardView = view.findViewById(R.id.cardView);

        // radioIsPlaying is still false on the first build, so the indicator starts in the stopped
        // position.
        setAnimationState(radioIsPlaying);
        imagePlayRadio.setImageResource(HostDrawable.getRadioPlayIcon());
        Bundle arguments = getArguments();
        if (arguments != null) {
            otherClassId = arguments.getInt("other_class_id");
        }
        themeColor = ServerConfig.getThemeColor(view.getContext());
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        int windowWidth = UITools.getWindowWidth(view.getContext());
        int dip2px = UITools.dip2px(view.getContext(), 20);
        // Gives the card roughly a 16:9 shape across the window minus 20dp. Example: a 1080px
        // window at density 3 gives 1080 - 60 = 1020, and 1020 / 1.77 ≈ 576px high.
        layoutParams.height = (int) ((windowWidth - dip2px) / 1.77);
        cardView.setLayoutParams(layoutParams);
        TvRadioUtils.getConfig(mContext, null);
        setListener();


    }

    /**
     * Moves the state indicator and drives the album cover view; the rotation is posted so
     * getWidth returns the laid-out width, which is needed as the pivot.
     */
    private void setAnimationState(boolean isPlaying) {

        if (isPlaying) {
            imageState.post(() -> {
                imageState.setPivotX(imageState.getWidth());
                imageState.setPivotY(0);
                imageState.setRotation(0);
            });
            // The cover gets start for status 3 and resume for status 2; any other status leaves
            // it unchanged while playing.
            if (albumCover.getStatus() == 3) {
                albumCover.start();
            } else if (albumCover.getStatus() == 2) {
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

    private void loadData() {
        // Runs the request on the IO scheduler and delivers the result on the main thread, since
        // the callback touches views and the pager adapters.
        Disposable subscribe = Api.getInstance().service.radioList(ServerConfig.getHeader(getContext()), otherClassId, 1, 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(radioTvData -> {
            // An empty or missing result shows a toast and leaves the previous lists unchanged.
            if (radioTvData == null || radioTvData.data == null || radioTvData.data.list.isEmpty()) {
                UITools.toastShowLong(mContext, "暂无数据");
                return;
            }
            radioList.clear();
            // The first station becomes the header station; its id seeds the station id and the
            // "radio_" id used to recognise this station in the player.
            radioData = radioTvData.data.list.get(0);
            radioList.addAll(radioTvData.data.list);
            radioStationId = radioData.getRadio_id();
            nowMusicPlayingId = "radio_" + radioData.getRadio_id();
            addFragment();
            setHeadView();
        }, throwable -> {
            throwable.printStackTrace();
        });

        disposables.add(subscribe);
    }

    private void addFragment() {
        // The list is cleared because the same list instance is held by the pager adapter and
        // refreshed in initIndicatorAndPager.
        fragmentList.clear();

        for (RadioTvData.ListBean listBean : radioList) {
            Bundle bundle = new Bundle();
            bundle.putInt("is_show_program", listBean.getIs_program());
            // A station with chat enabled and a live URL gets a web page; every other station gets
            // a program list fragment. Both are built from the same bundle that carries
            // "is_show_program".
            if (listBean.getIs_chat() == 1 && !TextUtils.isEmpty(listBean.getLive_url())) {
                ShowH5Fragment fragment = new ShowH5Fragment();
                bundle.putString("load_url", listBean.getLive_url());
                bundle.putInt("show_id", listBean.getRadio_id());
                // The page title falls back to the station name when there is no current program
                // name.
                bundle.putString("show_name", TextUtils.isEmpty(listBean.getNow_radio_program_name()) ? listBean.getRadio_name() : listBean.getNow_radio_program_name());
                bundle.putString("show_type", "radio");
                bundle.putString("radio_logo", listBean.getRadio_logo());
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else {
                bundle.putInt("radio_tv_id", listBean.getRadio_id());
                // The key is the program name followed by the station id, so a null program name
                // gives "null" plus the id.
                bundle.putString("radioProgramId", listBean.getNow_radio_program_name() + listBean.getRadio_id());
                bundle.putString("style", "show_2");
                bundle.putString("radio_logo", listBean.getRadio_logo());
                RadioProgramFragment radioProgramFragment = new RadioProgramFragment();
                radioProgramFragment.setArguments(bundle);
                fragmentList.add(radioProgramFragment);
            }
        }

        initIndicatorAndPager();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_share) {
            // Share and play do nothing until a station has loaded.
            if (radioData == null) {
                return;
            }
            TMLinkShare link = new TMLinkShare();
            link.setTitle(radioData.getRadio_name());
            link.setDescription(TextUtils.isEmpty(radioData.getNow_radio_program_name()) ? radioData.getRadio_name() : radioData.getNow_radio_program_name());
            link.setUrl(radioData.getShare_url());
            link.setThumb(radioData.getRadio_pic());
            UITools.share(mContext, link, null);
        } else if (id == R.id.image_play_radio) {
            if (radioData == null) {
                return;
            }
            playListener();
        }

    }

    /**
     * Four cases. If the player is playing this station or the current program, it pauses. If it
     * is playing something else, the list is rebuilt and item 0 plays. If it is idle and no
     * program name is set or a different id is loaded, the list is rebuilt and playback starts,
     * unless requestNotification returns true. Otherwise the loaded item resumes.
     */
    private void playListener() {
        if (MusicPlayer.getInstance().isPlaying()) {
            String playerPlayingId = getPlayerPlayingId();
            // Matching either id lets the button control both live station playback and a program
            // started from a child page.
            if (TextUtils.equals(playerPlayingId, nowMusicPlayingId) || TextUtils.equals(playerPlayingId, String.valueOf(nowProgramId))) {
                MusicPlayer.getInstance().pause();
            } else {
                addToMusicList();
                MusicPlayer.getInstance().play(0);
                // The string event tells EventBus subscribers that this radio screen now owns
                // playback; incRadioScan counts one play of the current station.
                EventBus.getDefault().post("audio_player_host_is_tvradio");
                IncVideoUtils.incRadioScan(radioStationId);
            }
        } else {
            String playerPlayingId = getPlayerPlayingId();
            if (TextUtils.isEmpty(nowMusicPlayingName) || !TextUtils.equals(playerPlayingId, String.valueOf(nowProgramId))) {
                addToMusicList();
                boolean requestNotification = MusicPlayer.getInstance().requestNotification();
                // A true result means notification permission is still needed, so playback is
                // skipped and a toast asks the user to allow notifications.
                if (!requestNotification) {
                    MusicPlayer.getInstance().play(0);
                    MusicPlayer.getInstance().showFloatingView(getActivity());
                    EventBus.getDefault().post("audio_player_host_is_tvradio");
                    IncVideoUtils.incRadioScan(radioStationId);
                } else {
                    UITools.toastShowLong(mContext, "请开启允许通知权限");
                }
            } else {
                // Resumes the item already loaded instead of rebuilding the list, so the position
                // is kept.
                MusicPlayer.getInstance().play();
            }
        }
    }

    /**
     * 监听事件
     */
    private void setListener() {
        imageShare.setOnClickListener(this);
        imagePlayRadio.setOnClickListener(this);
        // These five registrations are undone in onDetach; each callback below depends on them.
        MusicPlayer.getInstance().registerBuffingListener(this);
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerMusicClickListener(this);
        MusicPlayer.getInstance().registerProgressListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar units are seconds, set in onProgress, so a user position of 90
                    // seeks to 90000 ms. Programmatic updates are ignored to avoid seeking on
                    // every tick.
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
     * 函数说明: 拼装音乐文件
     */
    private void addToMusicList() {

        // The player list is replaced by a single entry for radioData, which is why callers always
        // play index 0. radioData must be non-null here.
        musicList.clear();
        Music mMusic = new Music();
        int radioId = radioData.getRadio_id();

        // radio_url is preferred, with url as the fallback; callers check that at least one is
        // present before calling.
        String tempUrl = TextUtils.isEmpty(radioData.getRadio_url()) ? radioData.getUrl() : radioData.getRadio_url();
        String title = TextUtils.isEmpty(radioData.getNow_radio_program_name()) ? radioData.getRadio_name() : radioData.getNow_radio_program_name();
        String summary = TextUtils.isEmpty(radioData.getNow_radio_program_name()) ? radioData.getRadio_name() : radioData.getNow_radio_program_name();

        mMusic.setThumbnail(radioIcon);
        mMusic.setMusicId("radio_" + radioId);
        mMusic.setTitle(title);
        mMusic.setSummary(summary);
        mMusic.setUrl(tempUrl);
        mMusic.setRadioPlay(true);
        mMusic.setQiniuUrl(radioData.is_app_auth == 1);
        musicList.add(mMusic);
        // If the player is not initialized, the entry is only built locally and the player is not
        // touched.
        if (MusicPlayer.isInitialize()) {
            MusicPlayer.getInstance().setMusicList(musicList);
            MusicPlayer.getInstance().updateFloatingView(getActivity(), 0);
        }
    }

    /**
     * 函数说明:  头部赋值
     */
    private void setHeadView() {
        radioIcon = radioData.getRadio_logo();
        Glide.with(mContext).load(radioIcon).into(albumCover);
        tvRadioTitle.setText(radioData.getRadio_name());
        if (!TextUtils.isEmpty(radioData.getRadio_pic())) {
            Glide.with(mContext).load(radioData.getRadio_pic()).into(image_radio);
        } else {
            image_radio.setImageResource(R.mipmap.tv_live2_radio_background);
        }

        if (MusicPlayer.isInitialize()) {
            // Only switches to the playing look when the player is already on this station. The
            // paused look is the default from onViewCreated, so nothing is reset here.
            if (MusicPlayer.getInstance().isPlaying() && TextUtils.equals(getPlayerPlayingId(), "radio_" + radioData.getRadio_id())) {
                imagePlayRadio.setImageResource(HostDrawable.getRadioPauseIcon());
                radioIsPlaying = true;
                setAnimationState(true);
            }
        }
    }

    @Override
    public void onResume() {
        // Retries the load whenever either list is still empty, for example after a failed
        // request, whether or not the view was rebuilt.
        if (fragmentList.size() <= 0 || radioList.size() <= 0) {
            loadData();
        }
        super.onResume();
    }

    @Override
    public void onDetach() {
        // Removes the callbacks registered in setListener so the shared player stops calling a
        // detached fragment.
        MusicPlayer.getInstance().unregisterBuffingListener(this);
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterMusicClickListener(this);
        MusicPlayer.getInstance().unregisterProgressListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        super.onDetach();
    }

    @Override
    public void onBufferingStart() {
        // The floating window is closed as soon as buffering starts.
        quitFloat();
    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onMusicClick(Music music, int index) {

    }

    @Override
    public void onMusicChange(int index, int total) {
        quitFloat();
        try {
            // Only acts when the visible page is a program list. The fragment is looked up by the
            // pager position, so fragmentList must match the pager order.
            int currentItem = mViewPager.getCurrentItem();
            Fragment fragment = fragmentList.get(currentItem);
            if (fragment.getClass().getName().equals("com.ixnevex.tvlive2.ui.RadioProgramFragment")) {
                RadioProgramFragment programFragment = (RadioProgramFragment) fragment;
                Music music = MusicPlayer.getInstance().getMusic(index);
                if (music != null) {
                    String musicId = music.getMusicId();
                    // The music id must be a plain integer. Ids such as "radio_12" make parseInt
                    // throw, which is caught below and leaves nowProgramId unchanged.
                    nowProgramId = Integer.parseInt(musicId);
                    programFragment.notifyRecycler(index, String.valueOf(nowProgramId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgress(long duration, long maxDuration, int bufferedPercentage) {
        // Live media returns early, and isLiveMedia also hides the time row as a side effect.
        if (isLiveMedia()) {
            return;
        }
        // The maximum is recomputed only when the duration changes and exceeds one second.
        // Example: 185000 ms gives a maximum of 185, and a position of 62500 ms sets progress 62.
        if (maxDuration != maxMusicLenght && maxDuration > 1000) {
            maxMusicLenght = maxDuration;
            maxProgress = (int) (maxDuration / 1000);
            seekBar.setMax(maxProgress);
            String time = UITools.longToString(maxDuration);
            total.setText(time);
        }
        seekBar.setProgress((int) (duration / 1000));
        String current = UITools.longToString(duration);
        currentTextView.setText(current);
    }

    @Override
    public void onStatusChange(int state) {
        // An empty id (player not ready, service stopped or empty list) never matches, so it falls
        // to the play icon branch.
        String playerPlayingId = getPlayerPlayingId();
        // Only state changes for this fragment's station or program change the button; playing
        // and preparing show the pause icon, pause and release the play icon, and any other state
        // keeps the previous flag.
        // Playback of anything else always shows the play icon.
        if (TextUtils.equals(playerPlayingId, nowMusicPlayingId) || TextUtils.equals(playerPlayingId, String.valueOf(nowProgramId))) {
            switch (state) {
                case STATE_PLAYING:
                case STATE_PREPARING:
                    imagePlayRadio.setImageResource(HostDrawable.getRadioPauseIcon());
                    radioIsPlaying = true;
                    break;
                case STATE_PAUSE:
                case STATE_RELEASE:
                    imagePlayRadio.setImageResource(HostDrawable.getRadioPlayIcon());
                    radioIsPlaying = false;
                    break;
            }
        } else {
            imagePlayRadio.setImageResource(HostDrawable.getRadioPlayIcon());
            radioIsPlaying = false;
        }
        // The icon, cover animation and time row visibility are all derived from the flag chosen
        // above.
        setAnimationState(radioIsPlaying);
        getStateToLive();
    }

    /**
     * topic:  是否是直播
     */
    private boolean isLiveMedia() {
        // Null-safe on radioData and on the program name. A
        // non-empty nowMusicPlayingName equal to the current program name counts as live, so the
        // time row is hidden and progress updates are ignored.
        boolean mediaStatus = radioData == null || TextUtils.equals(radioData.getNow_radio_program_name(), nowMusicPlayingName);
        // Returns true when radioData is null, the program name matches nowMusicPlayingName, or no
        // program name is set; only a differing, non-empty name shows the time row.
        if (mediaStatus || TextUtils.isEmpty(nowMusicPlayingName)) {
            linearTime.setVisibility(View.GONE);
            return true;
        } else {
            linearTime.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * topic:  判断播放器状态
     */
    private void getStateToLive() {
        // The time row is hidden whenever playback is stopped; while playing, isLiveMedia decides.
        if (!radioIsPlaying) {
            linearTime.setVisibility(View.GONE);
        } else {
            isLiveMedia();
        }
    }

    /**
     * 获取当前播放器的播放id
     */
    private String getPlayerPlayingId() {
        // Returns "" when the player is not initialized, the play service is not running, or its
        // list is empty; otherwise it returns the id of the item at the playing index.
        if (MusicPlayer.isInitialize()) {
            List<Music> playerMusicList = MusicPlayer.getInstance().getMusicList();
            if (!MusicPlayer.getInstance().isRunningPlayService() || playerMusicList.size() <= 0)
                return "";
            int playingIndex = MusicPlayer.getInstance().getPlayingIndex();
            String playingId = MusicPlayer.getInstance().getMusic(playingIndex).getMusicId();
            return playingId;
        }
        return "";
    }

    /**
     * 通过反射关闭浮窗
     */
    private void quitFloat() {
        // Any failure to find or invoke the method is printed and ignored, so playback continues
        // without closing the window.
        try {
            Class<?> aClass = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method quitFloat = aClass.getMethod("quitFloat");
            quitFloat.invoke(quitFloat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first initIndicatorAndPager call; its presence tells later calls to refresh
     * instead of rebuild.
     */
    private PagerNavigator pagerNavigator;


    /**
     * 函数说明: 设置指示器样式
     */
    private void initIndicatorAndPager() {
        // Both adapters share the radioList and fragmentList instances filled by loadData, so a
        // refresh picks up the new contents.
        if (pagerNavigator != null) {
            pagerNavigator.notifyDataSetChanged();
            radioMainAdapter.notifyDataSetChanged();
        } else {
            pagerNavigator = new PagerNavigator(radioList);
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(pagerNavigator);
            radioMainAdapter = new TvRadioMainAdapter(getChildFragmentManager(), mContext, fragmentList, radioList, 1);
            // Keeps up to eight pages on each side alive, so program and web pages keep their
            // state while swiping.
            mViewPager.setOffscreenPageLimit(8);
            mViewPager.setAdapter(radioMainAdapter);
            magicRadio.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicRadio, mViewPager);
            // The listener is added after this call, so showing the first page does not trigger
            // playback; only later page changes do.
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicRadio.onPageScrolled(position, positionOffset, positionOffsetPixels);

                }

                @Override
                public void onPageSelected(int position) {
                    magicRadio.onPageSelected(position);
                    // Selecting a page makes that station current and immediately hands it to
                    // playListener, so a swipe starts it, or pauses it if the player is already on
                    // it.
                    radioData = radioList.get(position);

                    if (radioData != null) {
                        Glide.with(mContext).load(radioData.getRadio_pic()).into(image_radio);
                        nowMusicPlayingName = radioData.getNow_radio_program_name();
                        radioStationId = radioData.getRadio_id();
                        nowMusicPlayingId = "radio_" + radioData.getRadio_id();
                        // With no stream address a toast is shown and the title, logo and playback
                        // are skipped, although the ids and background image are already updated.
                        if (TextUtils.isEmpty(radioData.getRadio_url()) && TextUtils.isEmpty(radioData.getUrl())) {
                            UITools.toastShowLong(mContext, "音频播放地址错误");
                            return;
                        }
                        tvRadioTitle.setText(radioData.getRadio_name());
                        radioIcon = radioData.getRadio_logo();
                        Glide.with(mContext).load(radioIcon).into(albumCover);
                        addToMusicList();
                        playListener();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicRadio.onPageScrollStateChanged(state);
                }
            });
        }
    }


    /**
     * topic:  指示器数据
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<RadioTvData.ListBean> categoryList;
        private int width;

        /**
         * Tab width depends on the count: one tab spans the window minus 2dp, two share that
         * width, and three or more each get a third of the full window. Example: a 1080px window
         * at density 3 gives 1074, 537 or 360px.
         */
        PagerNavigator(List<RadioTvData.ListBean> categoryList) {
            this.categoryList = categoryList;
            int windowWidth = UITools.getWindowWidth(mContext) - UITools.dip2px(mContext, 2);
            if (categoryList.size() == 1) {
                width = windowWidth;
            } else if (categoryList.size() == 2) {
                width = windowWidth / 2;
            } else {
                width = UITools.getWindowWidth(mContext) / 3;
            }
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            simplePagerTitleView.setSelectedColor(Color.RED);
            simplePagerTitleView.setText(categoryList.get(index).getRadio_name());
            simplePagerTitleView.setWidth(width);
            // Tapping a title selects its page, which goes through onPageSelected and starts that
            // station.
            simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The indicator line uses the theme color read in onViewCreated.
            indicator.setColors(themeColor);
            return indicator;
        }


    }


    /**
     * topic: 更新当前播放的节目id与名称
     */
    public void updateProgramId(int nowProgramId, String nowMusicPlayingName) {
        this.nowProgramId = nowProgramId;
        this.nowMusicPlayingName = nowMusicPlayingName;
        IncVideoUtils.incRadioScan(radioStationId);
    }

    /**
     * Replays the station on the visible page. It does not update radioStationId or
     * nowMusicPlayingId, and radioList.get throws if no stations have loaded.
     */
    public void playStation() {
        int currentItem = mViewPager.getCurrentItem();
        radioData = radioList.get(currentItem);
        Glide.with(getActivity()).load(radioData.getRadio_pic()).into(image_radio);
        nowMusicPlayingName = radioData.getNow_radio_program_name();
        if (TextUtils.isEmpty(radioData.getRadio_url()) && TextUtils.isEmpty(radioData.getUrl())) {
            UITools.toastShowLong(mContext, "音频播放地址错误");
            return;
        }
        tvRadioTitle.setText(radioData.getRadio_name());
        radioIcon = radioData.getRadio_logo();
        Glide.with(mContext).load(radioIcon).into(albumCover);
        addToMusicList();
        playListener();
    }
}
