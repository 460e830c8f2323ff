/*
 * A lazily loaded page that fetches a category's TV stations, shows a video player above a tab
 * strip and pager with one child page per station, and prepares the first station for playback.
 * The view is inflated once and kept, so setup in onViewCreated and loading run only when
 * needBuild says the view is new. loadStation drives the chain: the network result refills
 * tvShowList, addFragment builds matching child fragments and calls initIndicatorAndPager, and
 * setVideoUrl configures the player. Page selection, updateShows, playStation and the EventBus
 * string "stop_tv_original" later switch or pause playback.
 */
package com.ixnevex.tvlive2.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.TvRadioMainAdapter;
import com.ixnevex.tvlive2.data.TvShowData;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.IncVideoUtils;
import com.ixnevex.tvlive2.utils.TvRadioUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.video.TvPlayer;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvShowZjFragment extends LazyFragment {

    /**
     * Passed to the option builder as the play tag in setVideoUrl.
     */
    private static final String TAG = TvShowDetailsFragment.class.getName();
    private Context mContext;
    private View rootView;
    /**
     * True only when onCreateView inflated a new view; it gates the one-time setup in
     * onViewCreated and the lazy load.
     */
    private boolean needBuild;
    private FrameLayout frameTvHeand;
    private TvPlayer tvPlayer;
    private ImageView mPlayerCover;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private OrientationUtils mOrientationUtils;
    private int tvShowId;
    private int tvProgrameId;
    /**
     * Holds the network subscriptions; clearing it in onDestroyView stops results from arriving
     * after the views are gone.
     */
    private Disposables disposables = new Disposables();
    /**
     * tvShowList and fragmentList run in parallel: addFragment builds one fragment per station in
     * order, so index i of each refers to the same station. The same list instances go to the
     * navigator and adapter, so they are refilled in place rather than replaced.
     */
    private List<TvShowData.ListBean> tvShowList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private PagerNavigator pagerNavigator;
    private int otherClassId;
    private TvRadioMainAdapter tvRadioMainAdapter;
    private int themeColor;
    private TvShowData.ListBean tvData;
    /**
     * Stays false until the player's state listener fires. Until then setVideoUrl only prepares
     * the player and does not start it.
     */
    private boolean isAFreshed = false;

    @Override
    protected void loadLazyData() {
        // Requests only for a freshly built view that still lacks either list, so a reused view
        // with data does not fetch again.
        if (needBuild && (fragmentList.size() <= 0 || tvShowList.size() <= 0)) {
            loadStation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If rootView survives from an earlier onCreateView, the same view is returned and
        // needBuild becomes false.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.layout_tv_show_zj, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers on every onViewCreated, reused view or not, which matches the unregister that
        // onDestroyView performs every time.
        EventBus.getDefault().register(this);
        // The rest of the setup runs only for a freshly inflated view.
        if (!needBuild) {
            return;
        }
        mContext = view.getContext();
        TvRadioUtils.initModel(view.getContext());
        MusicPlayer.initialize(getActivity());
        tvPlayer = view.findViewById(R.id.tvPlayer);
        mPlayerCover = new ImageView(view.getContext());
        mPlayerCover.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.viewPager);
        Bundle bundle = getArguments();
        // With no arguments, otherClassId stays 0 and the request is sent with 0.
        if (bundle != null) {
            otherClassId = bundle.getInt("other_class_id");
        }
        themeColor = ServerConfig.getThemeColor(view.getContext());
        int windowWidth = UITools.getWindowWidth(view.getContext());
        ViewGroup.LayoutParams videoLayoutParams = tvPlayer.getLayoutParams();
        // roughly 16:9 player height for the available width
        videoLayoutParams.height = (int) ((windowWidth - UITools.dip2px(view.getContext(), 20.0F)) / 1.77);
        tvPlayer.setLayoutParams(videoLayoutParams);
        // Created disabled; only the fullscreen button enables it, and quitting fullscreen
        // disables it again.
        if (mOrientationUtils == null) {
            mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(view.getContext()), tvPlayer);
            mOrientationUtils.setRotateWithSystem(false);
            mOrientationUtils.setEnable(false);
        }
        TvRadioUtils.getConfig(mContext, null);
        setListener();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // While the player is fullscreen, Back leaves fullscreen and is consumed. Otherwise false
        // is returned so normal Back handling continues.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tvPlayer.getScreenState()) {
                        tvPlayer.onBackFullscreen();
                        return true;
                    }
                }
            }
            return false;
        });
    }

    private void loadStation() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // views and lists are touched.
        Disposable disposable = Api.getInstance().service
                .getTvList(ServerConfig.getHeader(getContext()), otherClassId, 1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tvShowData -> {
                    // A null or empty list leaves earlier data as it was. Errors are only printed,
                    // so the lists stay empty and the next onResume requests again.
                    if (tvShowData.data.list != null && !tvShowData.data.list.isEmpty()) {
                        tvShowList.clear();
                        tvShowList.addAll(tvShowData.data.list);
                        tvShowId = tvShowData.data.list.get(0).getTv_id();
                        addFragment();
                        setVideoUrl(tvShowData.data.list.get(0));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void addFragment() {
        fragmentList.clear();
        for (TvShowData.ListBean listBean : tvShowList) {
            Bundle bundle = new Bundle();
            bundle.putInt("is_show_program", listBean.getIs_program());
            // Stations with is_chat == 1 and a live URL get a web page fragment. All others get a
            // program fragment keyed by radio_tv_id with style "show_2".
            if (listBean.getIs_chat() == 1 && !TextUtils.isEmpty(listBean.getLive_url())) {
                ShowH5Fragment showH5Fragment = new ShowH5Fragment();
                bundle.putString("load_url", listBean.getLive_url());
                bundle.putInt("show_id", listBean.getTv_id());
                // Uses the current program's name when present and otherwise falls back to the
                // station name.
                bundle.putString("show_name", TextUtils.isEmpty(listBean.getNow_tv_program_name()) ? listBean.getTv_name() : listBean.getNow_tv_program_name());
                showH5Fragment.setArguments(bundle);
                fragmentList.add(showH5Fragment);
            } else {
                bundle.putInt("radio_tv_id", listBean.getTv_id());
                bundle.putString("style", "show_2");
                TvProgramFragment tvProgramFragment = new TvProgramFragment();
                tvProgramFragment.setArguments(bundle);
                fragmentList.add(tvProgramFragment);
            }
        }
        initIndicatorAndPager();
    }

    private void setVideoUrl(TvShowData.ListBean bean) {
        this.tvData = bean;
        this.tvShowId = bean.getTv_id();
        tvPlayer.setSeekBarShow(true);
        tvPlayer.setParams(this.tvData, false);
        // The same ImageView is handed to the builder on every call, and a View can have only one
        // parent, so it is detached first.
        if (mPlayerCover.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mPlayerCover.getParent();
            viewGroup.removeView(mPlayerCover);
        }
        String videoUrl = tvPlayer.getPlayVideoUrl(this.tvData);
        // The cover prefers the m3u8 image and falls back to img when that is empty.
        Glide.with(mPlayerCover).load(!TextUtils.isEmpty(this.tvData.getM3u8_img()) ? this.tvData.getM3u8_img() : this.tvData.getImg()).into(mPlayerCover);
        gsyVideoOptionBuilder
                .setThumbImageView(mPlayerCover)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(false)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setUrl(videoUrl)
                .setDismissControlTime(3000)
                .build(tvPlayer);
        // Playback starts and the view count goes up only after the state listener has set
        // isAFreshed.
        if (isAFreshed) {
            tvPlayer.startPlayLogic();
            IncVideoUtils.incTvScan(tvShowId);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the shared ServerConfig flag reports that a player is playing.
        if (ServerConfig.tvPlayerIsPlaying) {
            GSYVideoManager.onPause();
        }
    }


    @Override
    public void onResume() {
        // Checked before super.onResume. Because loadStation clears tvShowList before filling it,
        // repeated loads from here and from loadLazyData replace entries instead of adding more.
        if (fragmentList.size() <= 0 || tvShowList.size() <= 0) {
            loadStation();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        // Both the normal and the ad video managers are released, so no player keeps running after
        // the view is destroyed.
        GSYVideoManager.releaseAllVideos();
        GSYVideoADManager.releaseAllVideos();
        // Balanced with register() in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before onViewCreated, when tvPlayer is still null, hence the check before
        // pausing.
        if (!isVisibleToUser && tvPlayer != null) {
            GSYVideoManager.onPause();
        }
    }

    private void setListener() {
        // Orientation tracking is switched on only for the duration of fullscreen.
        tvPlayer.getFullscreenButton().setOnClickListener(v -> {
            mOrientationUtils.setEnable(true);
            tvPlayer.startWindowFullscreen(getActivity(), false, true);
            tvPlayer.showBackIcon();
        });
        tvPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Returns the screen to portrait and switches orientation tracking off again,
                // mirroring the fullscreen button handler.
                mOrientationUtils.backToProtVideo();
                mOrientationUtils.setEnable(false);
                tvPlayer.showBackIcon();
                super.onQuitFullscreen(url, objects);
            }
        });

        // When the player reports through this listener, isAFreshed is set before reloading, so
        // the setVideoUrl that follows also starts playback.
        tvPlayer.setStateListener(() -> {
            isAFreshed = true;
            loadStation();
        });
    }

    private void initIndicatorAndPager() {
        // Later loads reuse the existing navigator and adapter and only notify them, because both
        // hold the refilled lists.
        if (pagerNavigator != null) {
            pagerNavigator.notifyDataSetChanged();
            tvRadioMainAdapter.notifyDataSetChanged();
        } else {
            pagerNavigator = new PagerNavigator(tvShowList);
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(pagerNavigator);
            tvRadioMainAdapter = new TvRadioMainAdapter(getContext(), getChildFragmentManager(), tvShowList, fragmentList);
            // Keeps up to eight pages on each side of the current one alive, so switching tabs
            // does not rebuild nearby child fragments.
            mViewPager.setOffscreenPageLimit(8);
            mViewPager.setAdapter(tvRadioMainAdapter);
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, mViewPager);
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int index, float position, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(index, position, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int index) {
                    magicIndicator.onPageSelected(index);
                    // Switching tabs switches the player to that station. tvProgrameId is reset to
                    // 0 because a whole station, not one program, is now playing.
                    tvData = tvShowList.get(index);
                    tvShowId = tvData.getTv_id();
                    tvProgrameId = 0;
                    if (!TextUtils.isEmpty(tvData.getM3u8()) || !TextUtils.isEmpty(tvData.getUrl())) {
                        tvPlayer.setSeekBarShow(true);
                        tvPlayer.setParams(tvData, false);
                        tvPlayer.playVideo();
                        IncVideoUtils.incTvScan(tvData.getTv_id());
                    } else {
                        UITools.toastShowLong(mContext, "播放地址错误");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        }

    }

    /**
     * Plays the caller's URL with a caller-chosen seek bar and auth flag. Player params still come
     * from the current tvData, while tv_id and program_id are only stored and used for the view
     * count.
     */
    public void updateShows(int tv_id, int program_id, String url, boolean isShowSeekBar, int isAppAuth) {
        tvShowId = tv_id;
        tvProgrameId = program_id;
        tvPlayer.setSeekBarShow(isShowSeekBar);
        tvPlayer.setParams(tvData, true);
        tvPlayer.playVideo(url, isAppAuth);
        IncVideoUtils.incTvScan(tvShowId);
    }

    public void playStation() {
        int currentPosition = mViewPager.getCurrentItem();
        // Requires tvShowList to contain the pager's current index. Unlike onPageSelected, it
        // passes an explicit URL, preferring url over m3u8.
        tvData = tvShowList.get(currentPosition);
        if (!TextUtils.isEmpty(tvData.getM3u8()) || !TextUtils.isEmpty(tvData.getUrl())) {
            tvShowId = tvData.getTv_id();
            tvProgrameId = 0;
            tvPlayer.setSeekBarShow(true);
            tvPlayer.setParams(tvData, true);
            tvPlayer.playVideo(!TextUtils.isEmpty(tvData.getUrl()) ? tvData.getUrl() : tvData.getM3u8(), tvData.is_app_auth);
        } else {
            UITools.toastShowLong(mContext, "播放地址错误");
        }
    }

    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<TvShowData.ListBean> categoryList;
        private int width;

        PagerNavigator(List<TvShowData.ListBean> categoryList) {
            this.categoryList = categoryList;
            // Tab width depends on the station count. For a 1080px window at density 3, one
            // station gets 1074px, two get 537px each, and three or more get 360px (a third of the
            // window), so further tabs scroll.
            int fullWidth = UITools.getWindowWidth(mContext) - UITools.dip2px(mContext, 2.0F);
            if (categoryList.size() == 1) {
                width = fullWidth;
            } else if (categoryList.size() == 2) {
                width = fullWidth / 2;
            } else {
                width = UITools.getWindowWidth(mContext) / 3;
            }
        }

        @Override
        public int getCount() {
            // A null list yields zero tabs instead of throwing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(index).getTv_name());
            colorTransitionPagerTitleView.setWidth(width);
            // Clicking a tab moves the pager, which fires onPageSelected and so switches playback.
            colorTransitionPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setColors(themeColor);
            return linePagerIndicator;
        }
    }

    /**
     * Receives every String posted to the default EventBus on the main thread. Only
     * "stop_tv_original" pauses the player, and null or empty strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseVideo(String str) {
        if (!TextUtils.isEmpty(str)) {
            if ("stop_tv_original".equals(str)) {
                GSYVideoManager.onPause();
            }
        }
    }
}
