/*
 * Shows the news home screen as channel tabs: a MagicIndicator title strip above a ViewPager of
 * category pages, with a head view, an optional floating shortcut and a header tint that follows
 * the pages. onViewCreated reads the arguments, theme and layout flags. onActivityCreated then
 * fetches the app config on an IO thread, stores the start index, fixed count and tab style flags,
 * builds the head view and float on the main thread, and finally calls loadData. loadData drops
 * categories whose optional module classes are absent, saves them through ChannelUtils and
 * rebuilds the pager from the cached channel list. Grey tabs are signalled app-wide by posting
 * TMAppPlasterEvent saturation values on EventBus.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.event.TMAppPlasterEvent;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FloatManager;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.FloatShow;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_qing_news.widget.ChangeSizeTitleView;
import com.pelnelix.ventures.tm_qing_news.widget.QinghaiPagerTitleView;
import com.pelnelix.ventures.tm_qing_news.widget.RightAngleIndicator;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TMNewsMainCallback so other code can move the pager (scrollItem) or rename the
 * regional tab (refreshTitle), and receives clicks for the search, manage and matrixa buttons
 * through onClick.
 */
public class TMNewsMainFragment extends TMFragment implements TMNewsMainCallback {

    /**
     * Request code passed to the channel manage screen; onActivityResult only acts on results
     * carrying this code.
     */
    private static final int REQUEST_CHANNEL = 1;
    private ViewPager mViewPager;
    /**
     * Rebuilt on every initIndicatorAndPager call; refreshTitle edits its category list in place
     * and then asks it to redraw.
     */
    private PagerNavigator pagerNavigator;
    /**
     * Kept so the next pager rebuild can detach the listener it installed before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private MagicIndicator magicIndicator;
    private TMNewsMainAdapter adapter;

    private Typeface mTypeface;
    /**
     * Holds every RxJava subscription started here; onDestroyView clears it so pending config,
     * category or cache results are not delivered after the views are gone.
     */
    private final Disposables disposables = new Disposables();
    
    private FrameLayout mFrameHead;
    /**
     * Fixed channel count from the app config, passed to ChannelUtils.getChannelWarp; it stays 0
     * if the config request fails.
     */
    private int mFixCount = 0;
    /**
     * Extra request header values; onActivityCreated adds the server domain and attaches this map
     * to the config before it is saved.
     */
    private Map<String, Object> header = new HashMap<>();
    /**
     * When true (config plateHighlight), and the QingHai style is off, tabs use
     * ChangeSizeTitleView instead of the plain colour title view.
     */
    private boolean isHighLight = false;
    /**
     * From config showCurTabLine; when false getIndicator returns null, so no line or corner
     * indicator is drawn under the selected tab.
     */
    private boolean showCurTabLine;

    private ImageView imageMenu, imageClose;
    private FrameLayout frameFloatwindow;
    private FloatShow mFloatShow;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView; on login it refreshes the
     * tracked user and reloads the head view's menu and badge point.
     */
    private TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            Track.setUser(getContext());
            if (headView != null) {
                headView.loadMenu();
                headView.updatePoint();
            }
        }

        @Override
        public void onLogout() {
            headView.updatePoint();
        }
    };

    private boolean mHideTitle;
    /**
     * Plate id for this screen, taken from the "plate_id" argument or the androidParam JSON; it is
     * the key for the category request and for the ChannelUtils cache.
     */
    private Integer buildType;
    private int themeColor;
    private TMMainHeadView headView;
    private FrameLayout frameHeadMagic;
    private View imvShade;
    private FrameLayout titleContainer;
    private Window window;
    /**
     * Set from the bottom config in onViewCreated; selects the QingHai title view with its 18dp
     * first character and the right angle indicator.
     */
    private boolean isQingHai = false;

    /**
     * Maps a page position to the head index that claimed header colouring for that page; pages
     * absent from this map reset the header to white when selected.
     */
    private Map<Integer, Integer> haveColors = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Hosts that implement TitleChange hide their own title, since this fragment shows its own
        // title container.
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }

        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        mFrameHead = view.findViewById(R.id.frame_title_head);
        // The manage button goes through onClick to the channel manage screen, started for a
        // result with REQUEST_CHANNEL.
        ImageView manage = view.findViewById(R.id.manage);
        manage.setVisibility(View.VISIBLE);
        manage.setOnClickListener(this);
        frameHeadMagic = view.findViewById(R.id.frame_head_magic);
        titleContainer = view.findViewById(R.id.title_container);
        imvShade = view.findViewById(R.id.imv_shade);
        frameFloatwindow = view.findViewById(R.id.frame_floatwindow);
        imageClose = view.findViewById(R.id.image_close);
        imageMenu = view.findViewById(R.id.image_menu);

        // Must run before the visibility check below, because it fills mHideTitle from the
        // arguments.
        getAndroidParam();

        themeColor = ServerConfig.getThemeColor(view.getContext());

        CommonUtils.initTitleBar(getActivity(),titleContainer);
        if (mHideTitle) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }

        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        // 是否是沁海版本
        try {
            // Integer.parseInt throws on a null or non-numeric value; the catch then leaves
            // isQingHai false. For example "1" gives true and "0" gives false.
            isQingHai = Integer.parseInt(bottomConfig.isQingHai) == 1;
        } catch (Exception e) {
        }

    }

    /**
     * The integer "plate_id" argument wins unless it is 0 or missing; only then is a numeric
     * plate_id inside the androidParam JSON used. hide_title is taken only when it is a JSON
     * boolean. For example plate_id 0 with androidParam {"plate_id":12,"hide_title":true} gives
     * buildType 12 and a hidden title, while a string "true" would leave mHideTitle unchanged.
     */
    private void getAndroidParam() {
        Bundle args = getArguments();
        if (args != null) {
            buildType = args.getInt("plate_id", 0);
            String androidParam = args.getString("androidParam");
            if (!TextUtils.isEmpty(androidParam)) {
                Gson gson = new Gson();
                JsonObject param = gson.fromJson(androidParam, JsonObject.class);

                if (param.has("hide_title")) {
                    JsonElement hide_title = param.get("hide_title");
                    if (hide_title.isJsonPrimitive() && hide_title.getAsJsonPrimitive().isBoolean()) {
                        mHideTitle = hide_title.getAsBoolean();
                    }
                }

                if (buildType == 0 && param.has("plate_id")) {
                    JsonElement plate_id = param.get("plate_id");
                    if (plate_id.isJsonPrimitive() && plate_id.getAsJsonPrimitive().isNumber()) {
                        buildType = plate_id.getAsInt();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getContext() != null) {
            try {
                // If the font asset cannot be loaded, mTypeface stays null and the tab titles keep
                // their default typeface.
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "TitleFont.ttc");
            } catch (Exception ex) {

            }
        }

        NewsUtils.initModule(getContext());

        header.put("domain", TMServerConfig.BASE_URL);
        TMLoginManager.registerLoginChangeListener(mOnLoginListener);
        headView = new TMMainHeadView(TMNewsMainFragment.this);
        // Registration lets the two String subscribers below receive bus posts; every String
        // posted on the default bus reaches both, and each filters on its own value.
        EventBus.getDefault().register(TMNewsMainFragment.this);
        // The map step runs on the IO scheduler, because subscribeOn applies upstream and
        // observeOn comes after it, so it only saves config and sets fields; the head view and
        // float are built in subscribe on the main thread.
        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig().map(response -> {
            if (response != null && response.config != null) {
                response.config.header = header;
                AppConfiger.getInstance().saveConfig(getContext(), response.config);
                if (!TextUtils.isEmpty(response.config.saasDomain)) {
                    TmOkClient.SAAS_V2 = response.config.saasDomain;
                }
                // defaultIndex counts from 1, so 3 becomes page index 2; a value of 0 gives -1,
                // which initIndicatorAndPager raises to 0.
                mStartIndex = response.config.defaultIndex - 1;
                mFixCount = response.config.fixedCount;
                ChannelUtils.setDefaultNum(response.config.defaultCount);
                isHighLight = response.config.plateHighlight;
                showCurTabLine = response.config.showCurTabLine;
            } else {
                LogUtils.e("config", "app config error");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response != null && response.config != null) {
                headView.addHeadView(response.config, mFrameHead);
                setFloatView(response.config);
            }
            // loadData runs on both success and error, so the tabs still load when the config
            // fails, then with mStartIndex 0, mFixCount 0 and the default tab style flags.
            loadData();
        }, e -> {
            e.printStackTrace();
            loadData();
        });
        disposables.add(disposable);
    }

    /**
     * Decides whether to show the floating shortcut by comparing the config with the FloatShow
     * record stored by FloatManager. showWay 1 allows a total number of shows inside a date range,
     * showWay 2 allows a number of shows per day, and any other value shows it every time without
     * saving a record. A stored record from a different showWay restarts the count at 1.
     */
    private void setFloatView(AppConfig.Config config) {
        if (config.infoShortcuts) {
            this.mFloatShow = FloatManager.getInstance().getFloatConfig(getActivity());
            if (config.showWay == 1) { //设置在显示区域内
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                if (config.effectiveDate != null && !config.effectiveDate.isEmpty()) {
                    try {
                        // The first date opens the range at the start of its day and the second
                        // closes it at the last second of its day, so both end days are inside the
                        // window.
                        Date timeStart = dateFormat.parse(config.effectiveDate.get(0) + " 00:00:00");
                        Date timeEnd = dateFormat.parse(config.effectiveDate.get(1) + " 23:59:59");
                        Date now = new Date();
                        if (now.after(timeStart) && now.before(timeEnd)) {
                            // 满足条件后从未被展示过
                            if (mFloatShow == null) {
                                showFloatView(config, true, true);
                            } else if (mFloatShow.showWay == config.showWay) {
                                // With config showTimes 3, a stored count of 2 shows the float and
                                // saves 3; a stored count of 3 hides it.
                                if (mFloatShow.showTimes < config.showTimes) {//满足展示总次数
                                    showFloatView(config, false, true);
                                } else {
                                    frameFloatwindow.setVisibility(View.GONE);
                                }
                            } else {
                                showFloatView(config, true, true);
                            }
                        } else {
                            frameFloatwindow.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        frameFloatwindow.setVisibility(View.GONE);
                    }
                } else {
                    frameFloatwindow.setVisibility(View.GONE);
                }

            } else if (config.showWay == 2){//按天限制展示次数
                if (mFloatShow == null) {
                    showFloatView(config, true, true);
                } else if (UIUtils.isToDay(mFloatShow.lastShowDatas) && mFloatShow.showWay == config.showWay) {
                    if (mFloatShow.showTimes < config.showTimes) { //满足每天展示的总次数
                        showFloatView(config, false, true);
                    } else {
                        frameFloatwindow.setVisibility(View.GONE);
                    }
                } else {//不是今天展示过
                    showFloatView(config, true, true);
                }
            } else {//每次登陆首页都弹出
                // needSave false writes no record, so the stored counts are left as they were.
                showFloatView(config, true, false);
            }
        } else {
            frameFloatwindow.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the icon, opens the float navigation screen on tap and hides the float on the close
     * button. When needSave is set it stores a new record with the mode, the current time and a
     * count of 1, or the previous count plus one when isFirst is false; that branch reads
     * mFloatShow, and the callers above pass false only after checking mFloatShow is not null.
     */
    private void showFloatView(AppConfig.Config config, boolean isFirst, boolean needSave) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Glide.with(getContext()).load(config.infoShortIcon).into(imageMenu);
        frameFloatwindow.setOnClickListener(view -> startActivity(new Intent(getContext(), TMNewsFloatNavigateActivity.class)));
        imageClose.setOnClickListener(view -> frameFloatwindow.setVisibility(View.GONE));
        frameFloatwindow.setVisibility(View.VISIBLE);
        if (config.autoCloseTime != 0) {
            // autoCloseTime is in seconds and is scaled to milliseconds, so 5 hides the float 5000
            // ms after it appears; 0 keeps it open.
            frameFloatwindow.postDelayed(() -> frameFloatwindow.setVisibility(View.GONE), config.autoCloseTime * 1000);
        }
        if (needSave) {
            FloatShow floatShow = new FloatShow();
            floatShow.showWay = config.showWay;
            // Stored in the same pattern that UIUtils.isToDay later reads for the per-day limit.
            floatShow.lastShowDatas = dateFormat.format(new Date());
            if (isFirst) {
                floatShow.showTimes = 1;
            } else {
                floatShow.showTimes = mFloatShow.showTimes + 1;
            }
            FloatManager.getInstance().saveFloatConfig(getContext(), floatShow);
        }
    }

    /**
     * Requests the category list for buildType and the current user, filters it, saves it and
     * returns the channel list read back from the cache, so the tabs follow the cached channel
     * selection (with mFixCount) rather than the raw response order. The map runs on the IO
     * thread, keeping the class probing and saving off the main thread.
     */
    private void loadData() {
        Integer userId = ServerConfig.getUserId(getActivity());
        // A user id of 0 is sent as null rather than 0.
        userId = userId == 0 ? null : userId;
        Disposable disposable = Api.getInstance().service.getCategory(userId, buildType).subscribeOn(Schedulers.io())
                .map(new Function<PCategory, List<PCategory.Category>>() {
                    @Override
                    public List<PCategory.Category> apply(PCategory category) throws Exception {
                        if (category.categoryList != null) {
                            // 动态处理分类
                            boolean hasLiveFunc = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment");
                                hasLiveFunc = true;
                            } catch (ClassNotFoundException ignored) {
                            }
                            boolean hasMatrix = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
                                hasMatrix = true;
                            } catch (ClassNotFoundException ignored) {
                            }
                            boolean hasShortVideo = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
                                hasShortVideo = true;
                            } catch (ClassNotFoundException ignored) {
                            }
                            boolean hasTvRadio = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.TvShowDetailsFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.RadioDetailsNewFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.TvShowZjFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.RadioShowZjFragment");
                                hasTvRadio = true;
                            } catch (ClassNotFoundException ignored) {
                            }

                            boolean hasMatrixMediaChannelOrClassChannel = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MediaChannelManagerFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.ClassChannelManagerFragment");
                                hasMatrixMediaChannelOrClassChannel = true;
                            } catch (ClassNotFoundException ignored) {
                            }
                            boolean hasPolitics = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.MainFragmentQingHai");
                                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.MainFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.SubmitAskPoliticsFragment");
                                hasPolitics = true;
                            } catch (ClassNotFoundException ignored) {
                            }

                            boolean hasQuestion = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.SubmitAskPoliticsFragment");
                                hasQuestion = true;
                            } catch (ClassNotFoundException ignored) {
                            }

                            boolean hasBurst = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("org.jer.app.ui.DiscloseNoTopFragment");
                                hasBurst = true;
                            } catch (ClassNotFoundException ignored) {
                            }

                            boolean hasMatrixMap = false;
                            try {
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.AreaMapFragment");
                                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.LocationMapFragment");
                                hasMatrixMap = true;
                            } catch (ClassNotFoundException ignored) {
                            }

                            // An explicit Iterator allows removal during the walk. Each removal is
                            // followed by continue because a second iterator.remove for the same
                            // element would throw IllegalStateException. Categories with isShow 2
                            // are always dropped.
                            for (Iterator<PCategory.Category> iterator = category.categoryList.iterator(); iterator.hasNext();) {
                                PCategory.Category category1 = iterator.next();
                                if (category1.isShow == 2) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isLiveFuc(category1) && !hasLiveFunc) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isMatrix(category1) && !hasMatrix) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isShortVideo(category1) && !hasShortVideo) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isTvRadio(category1) && !hasTvRadio) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isMatrixAreaOrClass(category1) && !hasMatrixMediaChannelOrClassChannel) {
                                    iterator.remove();
                                    continue;
                                }

                                // isPolitics also matches the "question" type, so a question
                                // category is kept only when both the politics classes and the
                                // question class load; with only the question class present
                                // hasQuestion is true but the politics check still removes it.
                                if (isPolitics(category1) && !hasPolitics) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isBurst(category1) && !hasBurst) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isQuestion(category1) && !hasQuestion) {
                                    iterator.remove();
                                    continue;
                                }
                                if (isMatrixMap(category1) && !hasMatrixMap) {
                                    iterator.remove();
                                    continue;
                                }
                            }
                        }
                        // The filtered list is saved under buildType, and the returned list is
                        // read back from that cache.
                        ChannelUtils.saveAllChannel(getActivity(), buildType, category.categoryList);
                        return getCategoryFormCache();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<PCategory.Category>>() {
                    @Override
                    public void accept(List<PCategory.Category> category) throws Exception {
                        initIndicatorAndPager(category);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the pager is not built and adapter stays null, which onResume
                        // checks before reading it.
                        throwable.printStackTrace();
                        ToastUtils.showToast(getActivity(), "获取分类失败，请检查网络");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Like the other type checks below, this matches only categories with isOther 1; the same
     * typeName with another isOther value is never filtered out.
     */
    private boolean isLiveFuc(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && ("live".equals(type) || "radio".equals(type) || "tv".equals(type) || "waterfall_yj".equals(type) || "waterfall_zj".equals(type) || "video".equals(type))) {
            return true;
        }
        return false;
    }

    /**
     * Matrix follow and recommend categories need the matrix fragment class.
     */
    private boolean isMatrix(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && ("matrixFollow".equals(type) || "matrixRecommend".equals(type))) {
            return true;
        }
        return false;
    }

    private boolean isShortVideo(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && "matrixShortVideo".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Area and class plate categories need both manager fragment classes.
     */
    private boolean isMatrixAreaOrClass(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && ("matrixAreaPlate".equals(type) || "matrixClassPlate".equals(type))) {
            return true;
        }
        return false;
    }

    /**
     * Both map type names depend on both map fragment classes.
     */
    private boolean isMatrixMap(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && ("matrixMap".equals(type) || "matrixMap2".equals(type))) {
            return true;
        }
        return false;
    }

    private boolean isTvRadio(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && ("originalTv".equals(type) || "originalRadio".equals(type))) {
            return true;
        }
        return false;
    }

    /**
     * Includes "question", which ties question tabs to the politics module as well.
     */
    private boolean isPolitics(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && ("newPolitics".equals(type) || "politics".equals(type) || "question".equals(type))) {
            return true;
        }
        return false;
    }

    private boolean isQuestion(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && "question".equals(type)) {
            return true;
        }
        return false;
    }

    private boolean isBurst(PCategory.Category category) {
        String type = category.typeName;
        if(category.isOther == 1 && "burst".equals(type)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Posted as a String, this also reaches onTMViewPageSelected in this fragment, which
        // releases playing videos.
        EventBus.getDefault().post("stop_tv_original");
        // channelStay is called with true on pause and with false on resume and after startGSE's
        // delay.
        GSEventManager.getInstance(getContext()).channelStay(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        GSEventManager.getInstance(getContext()).channelStay(false);
        // Re-posts saturation 0 when the visible tab is grey, since the grey state may have been
        // reset while away; the bounds check guards a current item outside the list. A non-grey
        // tab posts nothing here.
        if (adapter != null && adapter.getCategoryList() != null) {
            List<PCategory.Category> categoryList = adapter.getCategoryList();
            if (mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() < categoryList.size()) {
                if (categoryList.get(mViewPager.getCurrentItem()).isGrey == 1) {
                    TMAppPlasterEvent event = new TMAppPlasterEvent();
                    event.setSaturation(0);
                    EventBus.getDefault().post(event);
                }
            }
        }
        super.onResume();
    }

    /**
     * Undoes the registrations from onActivityCreated; clearing the disposables also cancels
     * pending config, category and cache requests.
     */
    @Override
    public void onDestroyView() {
        TMLoginManager.unregisterLoginChangeListener(mOnLoginListener);
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 收到刷新菜单事件时重新加载菜单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadMenu(String cpStr) {
        // Only the exact string "uploadMenu" reloads the head view menu; other String posts such
        // as "stop_tv_original" are ignored here.
        if(!TextUtils.isEmpty(cpStr)) {
            if("uploadMenu".equals(cpStr)) {
                headView.loadMenu();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTMViewPageSelected(String cpStr) {
        if(!TextUtils.isEmpty(cpStr)) {
            if("stop_tv_original".equals(cpStr)) {
                // Videos are released only while ServerConfig.itemPlayerPlaying is set.
                if(ServerConfig.itemPlayerPlaying){
                    GSYVideoManager.releaseAllVideos();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            startActivity(new Intent(getActivity(), TMNewsSearchActivity.class));
        } else if (id == R.id.manage) {
            // Passes this fragment and buildType so the result comes back to onActivityResult with
            // REQUEST_CHANNEL.
            TMNewsManage2Activity.start(this, buildType ,REQUEST_CHANNEL);
        } else if (id == R.id.matrixa) {
            TMNewsNavigateActivity.navigate2Matrixa(getActivity());
        }
    }

    private int mStartIndex;
    /**
     * Builds a new navigator, adapter and page listener from the given categories. A start index
     * past the end falls back to 0, and a negative one is raised to 0. For example with 5
     * categories, 7 becomes 0, 2 stays 2 and -1 becomes 0.
     */
    private void initIndicatorAndPager(List<PCategory.Category> categories) {
        if (mStartIndex < categories.size()) {
            mStartIndex = mStartIndex;
        } else {
            mStartIndex = 0;
        }
        // defense -1
        mStartIndex = Math.max(mStartIndex, 0);

        pagerNavigator = new PagerNavigator(categories);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(pagerNavigator);
        adapter = new TMNewsMainAdapter(getContext(), getChildFragmentManager(), categories, "main");
        // Keeps up to 8 pages on each side of the current one alive instead of recreating them on
        // swipes.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        // The page listener is only attached further down, so the first selection does not pass
        // through it; the indicator, grey state and channel tracking for the start page are
        // therefore set directly here.
        mViewPager.setCurrentItem(mStartIndex);
        magicIndicator.onPageSelected(mStartIndex);
        // Reports a visit for the first category in the list, whatever mStartIndex is.
        StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(getContext()),categories.get(0).plateId+"",categories.get(0).plateName,0,1,1,"0","4","",categories.get(0).plateId+"");

        if (categories.get(mStartIndex).isGrey == 1) {
            TMAppPlasterEvent event = new TMAppPlasterEvent();
            event.setSaturation(0);
            EventBus.getDefault().post(event);
        }

        // Tells GSEventManager the start channel and starts its stay with false, the same call
        // onResume makes.
        GSEventManager.getInstance(getContext()).setChannle(categories.get(mStartIndex).plateId, categories.get(mStartIndex).plateName);
        GSEventManager.getInstance(getContext()).channelStay(false);

        // Each rebuild replaces the listener of the earlier one, which holds the old categories.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Playing videos are released on every page change so a page left behind does not
                // keep playing.
                if(ServerConfig.itemPlayerPlaying){
                    GSYVideoManager.releaseAllVideos();
                }

                magicIndicator.onPageSelected(position);

                // A page that never claimed header colouring undoes a previous tint once: shade
                // back, white header and default title bar, then clears isChangeHeadColor so later
                // selections skip this.
                if (!haveColors.containsKey(position)) {
                    if (isChangeHeadColor) {
                        imvShade.setVisibility(View.VISIBLE);
                        frameHeadMagic.setBackgroundColor(Color.WHITE);
                        CommonUtils.initTitleBar(getActivity(),titleContainer);
                        isChangeHeadColor = false;
                    }

                }

                // categories is the list captured when this listener was built; channel tracking
                // switches only when the adapter's list has the same size.
                List<PCategory.Category> listCategories = adapter.getCategoryList();
                if (listCategories != null && listCategories.size() == categories.size()){
                    startGSE(categories.get(position).plateId, categories.get(position).plateName);
                }

                // Posted for every selection, 0 for a grey tab and 1 otherwise, so leaving a grey
                // tab restores colour app-wide.
                TMAppPlasterEvent event = new TMAppPlasterEvent();
                if (listCategories != null && listCategories.get(position).isGrey == 1){
                    event.setSaturation(0);
                } else {
                    event.setSaturation(1);
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Ends the stay on the old channel, records the new one, then after 200 ms posted on the pager
     * starts the stay again and sends the channel change event.
     */
    private void startGSE(int plateId, String plateName) {
        GSEventManager.getInstance(getContext()).channelStay(true);
        GSEventManager.getInstance(getContext()).setChannle(plateId, plateName);
        mViewPager.postDelayed(()->{
            GSEventManager.getInstance(getContext()).channelStay(false);
            GSEventManager.getInstance(getContext()).channelChangeEvent();
        }, 200);
    }

    /**
     * Builds a new list from the cached channel selection for buildType with mFixCount fixed
     * entries, setting fragmentName from CategoryHelper on each category before it goes to the
     * pager. Callers run it on the IO thread.
     */
    private List<PCategory.Category> getCategoryFormCache() {
        ChannelWarp result = ChannelUtils.getChannelWarp(getActivity(), buildType, mFixCount);
        List<PCategory.Category> category = new ArrayList<>();
        for (PCategory.Category category1 : result.myChannel) {
            category1.fragmentName = CategoryHelper.getFragmentName(category1);
            category.add(category1);
        }
        return category;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CHANNEL) {
            if (data != null) {
                boolean edited = data.getBooleanExtra("is_edited", false);
                int clickPosition = data.getIntExtra("click_position", -1);
                if (edited) {
                    Disposable disposable = Observable.create(new ObservableOnSubscribe<List<PCategory.Category>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<PCategory.Category>> emitter) throws Exception {
                            emitter.onNext(getCategoryFormCache());
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<PCategory.Category>>() {
                        @Override
                        public void accept(List<PCategory.Category> category) throws Exception {
                            initIndicatorAndPager(category);
                            // Called after the rebuild so the position refers to the new adapter.
                            switchPage(clickPosition);
                        }
                    });

                    disposables.add(disposable);
                } else {
                    switchPage(clickPosition);
                }
            }
        }
    }

    /**
     * Negative positions are ignored, and the jump is not animated.
     */
    private void switchPage(int clickPosition) {
        if (clickPosition >= 0) {
            mViewPager.setCurrentItem(clickPosition, false);
        }
    }

    @Override
    public void scrollItem(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void refreshTitle(String title) {
        List<PCategory.Category> categoryList = pagerNavigator.categoryList;
        for (PCategory.Category category : categoryList) {
            if ("regionalRecommend".equals(category.typeName)) {
                category.plateName = title;
            }
        }

        pagerNavigator.notifyDataSetChanged();
    }

    /**
     * Supplies MagicIndicator's CommonNavigator with one title view per category and one shared
     * indicator.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> list) {
            categoryList = list;
        }

        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @SuppressLint("NewApi")
        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView;
            // 此处判断是否为沁海版本，沁海是右角指示器
            if (isQingHai) {
                colorTransitionPagerTitleView = new QinghaiPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else if (isHighLight) {
                colorTransitionPagerTitleView = new ChangeSizeTitleView(context);
            } else {
                colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            if (mTypeface != null) {
                colorTransitionPagerTitleView.setTypeface(mTypeface);
            }
            if (isQingHai) {
                SpannableString spannableString = new SpannableString(categoryList.get(index).plateName);
                //首字字号为18dp
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18,true);
                spannableString.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorTransitionPagerTitleView.setText(spannableString);
            } else {
                colorTransitionPagerTitleView.setText(categoryList.get(index).plateName);
            }
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            if (showCurTabLine) {
                if (isQingHai) {
                    RightAngleIndicator indicator = new RightAngleIndicator(context);
                    indicator.setColors(themeColor);
                    return indicator;
                } else {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(CommonUtils.dip2px(context, 20));
                    indicator.setLineHeight(CommonUtils.dip2px(context, 2));
                    indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
                    indicator.setColors(themeColor);
                    return indicator;
                }
            }
            return null;
        }
    }

    /**
     * True while the header shows a page tint; onPageSelected reads it to reset the header once on
     * a page without a claim.
     */
    private boolean isChangeHeadColor = false;

    /**
     * Tints the header and title bar for the current page when that page is claimed by the given
     * head index. The start colour must be at least 4 characters and parse as a colour; the end
     * colour is parsed only when it differs from the start, and any parse failure returns without
     * changes.
     */
    public void changeHeadColor(String colorStart, String colorEnd, float positionOffset, int index) {
        if (!TextUtils.isEmpty(colorStart) && getActivity() != null) {
            if (colorStart.length() < 4) {
                return;
            }
            try {
                Color.parseColor(colorStart);
                if (!TextUtils.isEmpty(colorEnd) && !TextUtils.equals(colorStart, colorEnd)) {
                    Color.parseColor(colorEnd);
                }
            } catch (IllegalArgumentException e) {
                return;
            }

            int currentItem = mViewPager.getCurrentItem();

            // The first call claims the current page for its index. Later, an unclaimed page is
            // claimed only if no other page already holds the same index. For example with {2:5},
            // a call from page 3 with index 5 stores nothing, so page 3 is not tinted.
            if (haveColors.size() == 0) {
                haveColors.put(currentItem, index);
            } else {
                if (haveColors.get(currentItem) == null) {
                    boolean isHaveThatHead = false;
                    for (Map.Entry<Integer, Integer> entry : haveColors.entrySet()) {
                        if (entry.getValue() == index) {
                            isHaveThatHead = true;
                        }
                    }

                    if (!isHaveThatHead) {
                        haveColors.put(currentItem, index);
                    }
                }
            }

            // The window is looked up once and reused for the status bar flags.
            if (window == null) {
                window = getActivity().getWindow();
            }

            if (haveColors.containsKey(currentItem) && haveColors.get(currentItem) == index) {
                isChangeHeadColor = true;

                // With no distinct end colour the header gets the start colour as a flat fill;
                // only a white start colour changes the status bar flags.
                if (TextUtils.isEmpty(colorEnd) || colorEnd.equals("") || TextUtils.equals(colorStart, colorEnd)) {
                    frameHeadMagic.setBackgroundColor(Color.parseColor(colorStart));
                    CommonUtils.changeTitleBar(getActivity(),titleContainer, Color.parseColor(colorStart));

                    if ("#ffffff".equals(colorStart) || "#FFFFFF".equals(colorStart)) {
                        //这里就把状态栏文字或图标颜色改为黑色
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    // With two colours the header gets a blend of start and end picked by
                    // positionOffset through UIUtils.getCurrentColor.
                    int currentColor = UIUtils.getCurrentColor(positionOffset, Color.parseColor(colorStart), Color.parseColor(colorEnd));
                    frameHeadMagic.setBackgroundColor(currentColor);
                    CommonUtils.changeTitleBar(getActivity(),titleContainer, currentColor);
                    if (!TextUtils.equals(colorEnd, colorStart) && ("#ffffff".equals(colorStart) || "#FFFFFF".equals(colorStart))) {
                        //这里就把状态栏文字或图标颜色改为黑色
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }

                // The shade is hidden while tinted; onPageSelected shows it again when it resets
                // the header.
                imvShade.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // Back presses are handed to FragmentBackHelper, and its result tells the caller whether
        // the press was consumed.
        return FragmentBackHelper.handleBackPress(this);
    }
}
