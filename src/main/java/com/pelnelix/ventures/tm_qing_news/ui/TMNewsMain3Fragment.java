/*
 * Builds a tabbed news home screen: a MagicIndicator tab strip above a ViewPager whose pages are
 * category channels. On activity creation it fetches the app config off the main thread and stores
 * tab settings in fields (start index, fixed count, highlight style, tab line). Then, whether the
 * config call succeeds or fails, it requests the category list for the plate id given in the
 * arguments. That list is filtered by which optional feature classes can be loaded, saved through
 * ChannelUtils and reread from that cache, and the result drives both the PagerNavigator tab
 * titles and the TMNewsMainAdapter pages. The channel-management screen returns through
 * onActivityResult, and every Rx subscription goes into one Disposables container that is cleared
 * in onDestroyView.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_qing_news.widget.ChangeSizeTitleView;
import com.pelnelix.ventures.tm_qing_news.widget.QinghaiPagerTitleView;
import com.pelnelix.ventures.tm_qing_news.widget.RightAngleIndicator;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements TMNewsMainCallback so pages hosted here can move the pager or rename the regional
 * tab; clicks on the manage frame arrive in onClick because onViewCreated registers this fragment
 * as its listener.
 */
public class TMNewsMain3Fragment extends TMFragment implements TMNewsMainCallback {

    /**
     * Request code used to start the channel-management activity and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CHANNEL = 3;

    /**
     * Collects the config, category and cache-reload subscriptions so onDestroyView can clear them
     * all at once.
     */
    private Disposables disposables = new Disposables();
    private FrameLayout mFrameHead;
    private ViewPager mViewPager;
    /**
     * Zero-based index of the first tab to show, taken from the config's defaultIndex minus one
     * and clamped into the list range in initIndicatorAndPager.
     */
    private int mStartIndex;
    private MagicIndicator magicIndicator;
    private FrameLayout manage;
    /**
     * Kept so refreshTitle can edit the titles' list and ask the strip to redraw.
     */
    private PagerNavigator pagerNavigator;
    /**
     * The listener added by the latest initIndicatorAndPager run, kept so the next run can remove
     * it before adding its own.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Count of leading channels the config marks as fixed; passed to ChannelUtils when reading the
     * cache, and when it reaches the list size the manage button is hidden.
     */
    private int mFixCount = 0;
    /**
     * Sent along with the saved config; onActivityCreated puts the base URL under the "domain"
     * key.
     */
    private Map<String, Object> header = new HashMap<>();
    /**
     * From the config's plateHighlight; when isQingHai is false it selects ChangeSizeTitleView for
     * every tab.
     */
    private boolean isHighLight = false;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView; a login refreshes the
     * tracking user from the current context.
     */
    private TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogout() {

        }

        @Override
        public void onLogin() {
            Track.setUser(getContext());
        }
    };

    private FrameLayout frameHeadMagic;
    private FrameLayout titleContainer;
    /**
     * Used as the selected tab text colour and as the indicator colour.
     */
    private int themeColor;
    /**
     * When false, getIndicator returns null and the tab strip draws no indicator.
     */
    private boolean showCurTabLine;
    /**
     * Parsed from the bottom config; picks the tab title view, the first-letter span and the
     * indicator shape.
     */
    private boolean isQingHai = false;
    /**
     * Loaded from an asset in onActivityCreated; stays null if loading fails, and the titles then
     * keep their default typeface.
     */
    private Typeface mTypeface;
    /**
     * Plate id sent with the category request and used as the cache key; stays 2 when there are no
     * arguments, and bundle.getInt falls back to 2 when "plate_id" is absent.
     */
    private Integer buildType = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_main3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // When the host activity implements TitleChange its own title bar is hidden, leaving this
        // layout's head as the top of the screen.
        Activity context = getActivity();
        if (context instanceof TitleChange) {
            TitleChange titleChange = (TitleChange) context;
            titleChange.hideTitle();
        }
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        mFrameHead = view.findViewById(R.id.frame_title_head);
        manage = view.findViewById(R.id.frame_manager);
        manage.setOnClickListener(this);
        frameHeadMagic = view.findViewById(R.id.frame_head_magic);
        titleContainer = view.findViewById(R.id.title_container);
        Bundle bundle = getArguments();
        if (bundle != null) {
            buildType = bundle.getInt("plate_id", 2);
        }
        themeColor = ServerConfig.getThemeColor(view.getContext());
        titleContainer.setVisibility(View.GONE);
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        // A null or non-numeric isQingHai value, or a null bottom config, throws here; the catch
        // leaves isQingHai false.
        try {
            isQingHai = Integer.parseInt(bottomConfig.isQingHai) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getContext() != null) {
            try {
                // Typeface.createFromAsset throws at runtime for a missing or unreadable asset;
                // the catch keeps mTypeface null. This runs before any title view exists, because
                // titles are only built after the network calls finish.
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "TitleFont.ttc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NewsUtils.initModule(getContext());
        header.put("domain", TMServerConfig.BASE_URL);
        TMLoginManager.registerLoginChangeListener(mOnLoginListener);

        // The map step runs on the io thread and writes the tab fields there; both the success and
        // error branches then call loadData on the main thread, so categories still load after a
        // config failure, with mStartIndex and mFixCount left at 0.
        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    if (response != null && response.config != null) {
                        response.config.header = header;
                        AppConfiger.getInstance().saveConfig(getContext(), response.config);
                        if (!TextUtils.isEmpty(response.config.saasDomain)) {
                            TmOkClient.SAAS_V2 = response.config.saasDomain;
                        }
                        // defaultIndex counts from one, so 3 gives index 2; a value of 0 gives -1,
                        // which initIndicatorAndPager raises to 0.
                        mStartIndex = response.config.defaultIndex - 1;
                        mFixCount = response.config.fixedCount;
                        isHighLight = response.config.plateHighlight;
                        showCurTabLine = response.config.showCurTabLine;
                    } else {
                        LogUtils.e("config", "app config error");
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(category -> {
                    loadData();
                }, throwable -> {
                    throwable.printStackTrace();
                    loadData();
                });

        disposables.add(disposable);
    }

    /**
     * A user id of 0 counts as signed out and is sent as null. Filtering and caching in
     * preHandleCategory also run on the io thread; only initIndicatorAndPager and the error toast
     * run on the main thread.
     */
    private void loadData() {
        // query category from server
        int userId = ServerConfig.getUserId(getActivity());
        Integer id = userId == 0 ? null : userId;
        Disposable disposable = Api.getInstance().service.getCategory(id, buildType)
                .subscribeOn(Schedulers.io())
                .map(this::preHandleCategory)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initIndicatorAndPager, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast(getActivity(), "获取分类失败，请检查网络");
                });
        disposables.add(disposable);
    }

    /**
     * For each optional feature, tries to load its classes through the thread's context class
     * loader; the flag becomes true only when every listed class loads. It then drops items with
     * isShow 2 and items needing a feature whose classes are absent. The list it returns is reread
     * from the cache rather than the filtered server list. Example: an item with isOther 1 and
     * typeName "burst" is removed when the burst fragment class cannot be found.
     */
    private List<PCategory.Category> preHandleCategory(PCategory category) {
        if (category.categoryList != null) {
            boolean isLive = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment");
                // Reached only if all four loads succeed; the first missing class jumps straight
                // to the catch and leaves isLive false.
                isLive = true;
            } catch (ClassNotFoundException e) {
                // not found
            }
            boolean isMatrix = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
                isMatrix = true;
            } catch (ClassNotFoundException e) {
                // not found
            }

            boolean isShortVideo = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
                isShortVideo = true;
            } catch (ClassNotFoundException e) {
                // not found
            }

            boolean isTvRadio = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.tvlive2.ui.TvShowDetailsFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.tvlive2.ui.RadioDetailsNewFragment");
                isTvRadio = true;
            } catch (ClassNotFoundException e) {
                // not found
            }

            boolean isMatrixAreaClass = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.MediaChannelManagerFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.ClassChannelManagerFragment");
                isMatrixAreaClass = true;
            } catch (ClassNotFoundException e) {
                // not found
            }

            boolean isPolitics = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.example.pengpai.MainFragmentQingHai");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.example.pengpai.MainFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.example.pengpai.SubmitAskPoliticsFragment");
                isPolitics = true;
            } catch (ClassNotFoundException e) {
                // not found
            }

            boolean isBurst = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("org.jer.app.ui.DiscloseNoTopFragment");
                isBurst = true;

            } catch (ClassNotFoundException ex) {
                // not found
            }

            boolean isMatrixMap = false;
            try {
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.AreaMapFragment");
                Thread.currentThread().getContextClassLoader()
                        .loadClass("com.ixnevex.matrixnum.ui.LocationMapFragment");
                isMatrixMap = true;
            } catch (ClassNotFoundException e) {
                // not found
            }

            // Removal goes through the iterator because removing inside a for-each loop would
            // throw ConcurrentModificationException. The else-if chain stops at the first test
            // that matches, and every feature test requires isOther 1, so items with another
            // isOther value survive unless isShow is 2.
            for (Iterator<PCategory.Category> it = category.categoryList.iterator(); it.hasNext(); ) {
                PCategory.Category item = it.next();
                if (item.isShow == 2) {
                    it.remove();
                } else if (isLiveFuc(item) && !isLive) {
                    it.remove();
                } else if (isMatrix(item) && !isMatrix) {
                    it.remove();
                }else if (isShortVideo(item) && !isShortVideo) {
                    it.remove();
                } else if (isTvRadio(item) && !isTvRadio) {
                    it.remove();
                } else if (isMatrixAreaOrClass(item) && !isMatrixAreaClass) {
                    it.remove();
                } else if (isPolitics(item) && !isPolitics) {
                    it.remove();
                } else if (isBurst(item) && !isBurst) {
                    it.remove();
                } else if (isMatrixMap(item) && !isMatrixMap) {
                    it.remove();
                }
            }
        }

        // The filtered server list is saved for this plate first, so the reread below sees it
        // together with mFixCount.
        ChannelUtils.saveAllChannel(getActivity(), buildType, category.categoryList);
        return getCategoryFormCache();
    }

    /**
     * This and the predicates below map an item to the feature it needs: isOther must be 1 and
     * typeName must equal one of the listed names. A null typeName fails every equals call, so
     * such items are kept.
     */
    private boolean isLiveFuc(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("live".equals(typeName) || "radio".equals(typeName) ||
                "tv".equals(typeName));
    }

    private boolean isMatrix(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("matrixFollow".equals(typeName) || "matrixRecommend".equals(typeName));
    }
    private boolean isShortVideo(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && "matrixShortVideo".equals(typeName);
    }

    private boolean isMatrixAreaOrClass(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("matrixAreaPlate".equals(typeName) || "matrixClassPlate".equals(typeName));
    }

    private boolean isMatrixMap(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("matrixMap".equals(typeName) || "matrixMap2".equals(typeName));
    }

    private boolean isTvRadio(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("originalTv".equals(typeName) || "originalRadio".equals(typeName));
    }

    private boolean isPolitics(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("newPolitics".equals(typeName) || "politics".equals(typeName) || "question".equals(typeName));
    }

    private boolean isBurst(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && "burst".equals(typeName);
    }

    @Override
    public void onPause() {
        // The String event reaches any EventBus subscriber for Strings. channelStay is set true
        // here and false again in onResume, the same pairing startGSE uses around a channel
        // switch.
        EventBus.getDefault().post("stop_tv_original");
        GSEventManager.getInstance(getContext()).channelStay(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        GSEventManager.getInstance(getContext()).channelStay(false);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The listener and subscriptions are let go together with the views, so network callbacks
        // that arrive later are not meant to touch the pager.
        TMLoginManager.unregisterLoginChangeListener(mOnLoginListener);
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the manage frame opens channel management with REQUEST_CHANNEL so
        // that onActivityResult receives the outcome.
        int id = v.getId();
        if (id == R.id.search) {
            startActivity(new Intent(getActivity(), TMNewsSearchActivity.class));

        } else if (id == R.id.frame_manager) {
            TMNewsManage2Activity.start(this, buildType, REQUEST_CHANNEL);
        }else if(id == R.id.matrixa){
            // 跳转 matrixa 功能
            TMNewsNavigateActivity.navigate2Matrixa(getActivity());
        }
    }

    /**
     * Builds a fresh navigator on every call. The first call creates the adapter and opens
     * mStartIndex; later calls, after a channel edit, reset the existing adapter and go to page 0.
     * Both paths report the chosen channel to GSEventManager and StatisticsManager.
     */
    private void initIndicatorAndPager(List<PCategory.Category> categoryList) {

        if (mFixCount >= categoryList.size()) {
            manage.setVisibility(View.GONE);
        } else {
            manage.setVisibility(View.VISIBLE);
        }

        // Clamps the start index: with 5 tabs, 7 becomes 0 on this line and -1 becomes 0 on the
        // next.
        mStartIndex = mStartIndex < categoryList.size() ? mStartIndex : 0;
        mStartIndex = Math.max(mStartIndex, 0);

        pagerNavigator = new PagerNavigator(categoryList);
        CommonNavigator categoryTitle = new CommonNavigator(getContext());
        categoryTitle.setSkimOver(true);
        categoryTitle.setAdapter(pagerNavigator);

        // An adapter of this type is already present only when the pager is being rebuilt after a
        // channel edit.
        if (mViewPager.getAdapter() instanceof TMNewsMainAdapter) {
            TMNewsMainAdapter newsMainAdapter = (TMNewsMainAdapter) mViewPager.getAdapter();
            newsMainAdapter.resetData(categoryList);
            magicIndicator.setNavigator(categoryTitle);
            mViewPager.setCurrentItem(0);
            GSEventManager.getInstance(getContext())
                    .setChannle(categoryList.get(0).plateId, categoryList.get(0).plateName);
            StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(getContext()),
                    "" + categoryList.get(0).plateId,
                    categoryList.get(0).plateName,
                    0, 1, 1, "0", "4", "", ""
                            + categoryList.get(0).plateId);
        } else {
            TMNewsMainAdapter adapter = new TMNewsMainAdapter(
                    getContext(), getChildFragmentManager(), categoryList);
            // Keeps up to 8 pages on each side of the current one alive instead of recreating
            // them.
            mViewPager.setOffscreenPageLimit(8);
            mViewPager.setAdapter(adapter);
            magicIndicator.setNavigator(categoryTitle);
            mViewPager.setCurrentItem(mStartIndex);
            // The page-change listener is only attached at the end of this method, so the
            // indicator is told about the start page directly here.
            magicIndicator.onPageSelected(mStartIndex);
            GSEventManager.getInstance(getContext())
                    .setChannle(categoryList.get(mStartIndex).plateId,
                            categoryList.get(mStartIndex).plateName);
            GSEventManager.getInstance(getContext()).channelStay(false);
            StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(getContext()),
                    "" + categoryList.get(mStartIndex).plateId,
                    categoryList.get(mStartIndex).plateName,
                    0, 1, 1, "0", "4", "", ""
                            + categoryList.get(mStartIndex).plateId);
        }
        // The listener of an earlier run holds its old categoryList, so it is removed before the
        // new one is added.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        // The listener indexes the categoryList captured by this call. On selection it releases
        // all videos if an item player is playing, then updates the indicator and reports the new
        // channel.
        mViewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (ServerConfig.itemPlayerPlaying) {
                    GSYVideoManager.releaseAllVideos();
                }
                magicIndicator.onPageSelected(position);
                startGSE(categoryList.get(position).plateId,
                        categoryList.get(position).plateName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * The first argument receives a plate id, not a pager position. The channel is set while
     * channelStay is true, and after 200 ms the stay is set false and the change event is sent, on
     * the main thread through the pager's handler.
     */
    private void startGSE(int position, String name) {
        // report the channel change after a short delay
        GSEventManager.getInstance(getContext()).channelStay(true);
        GSEventManager.getInstance(getContext()).setChannle(position, name);
        mViewPager.postDelayed(() -> {
            GSEventManager.getInstance(getContext()).channelStay(false);
            GSEventManager.getInstance(getContext()).channelChangeEvent();
        }, 200);
    }

    /**
     * Reads the cached channels for buildType and mFixCount and copies the myChannel entries into
     * a new list, filling fragmentName on each through CategoryHelper. Both callers run it on the
     * io thread.
     */
    private List<PCategory.Category> getCategoryFormCache() {
        ChannelWarp cacheCategory = ChannelUtils.getChannelWarp(getActivity(), buildType, mFixCount);
        List<PCategory.Category> categoryList = new ArrayList<>();
        for (PCategory.Category category : cacheCategory.myChannel) {
            category.fragmentName = CategoryHelper.getFragmentName(category);
            categoryList.add(category);
        }
        return categoryList;
    }

    /**
     * Results other than RESULT_OK are ignored. A missing click_position gives -1, which
     * switchPage ignores. An edit rereads the cache on the io thread and rebuilds the pager on the
     * main thread; without an edit only the page is switched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHANNEL) {
            if (data != null) {
                boolean isEdited = data.getBooleanExtra("is_edited", false);
                int startIndex = data.getIntExtra("click_position", -1);
                if (isEdited) {
                    Disposable disposable = Observable.create((ObservableEmitter<List<PCategory.Category>> emitter) -> {
                        emitter.onNext(getCategoryFormCache());
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(categoryList -> {
                                initIndicatorAndPager(categoryList);
                                // Runs after the rebuild, which has already set page 0, so the
                                // position clicked in the manager takes its place.
                                switchPage(startIndex);
                            });
                    disposables.add(disposable);
                } else {
                    switchPage(startIndex);
                }
            }
        }
    }

    /**
     * Negative indexes are skipped; valid ones switch without the scroll animation.
     */
    private void switchPage(int startIndex) {
        if (startIndex >= 0) {
            mViewPager.setCurrentItem(startIndex, false);
        }
    }

    @Override
    public void scrollItem(int position, boolean isScroll) {
        mViewPager.setCurrentItem(position, isScroll);
    }

    @Override
    public void refreshTitle(String channelName) {
        List<PCategory.Category> categoryList = pagerNavigator.categoryList;
        for (PCategory.Category category : categoryList) {
            if ("regionalRecommend".equals(category.typeName)) {
                category.plateName = channelName;
            }
        }
        pagerNavigator.notifyDataSetChanged();

    }

    @Override
    public boolean onBackPress() {
        return FragmentBackHelper.handleBackPress(this);
    }

    /**
     * Supplies CommonNavigator with one title view per category and an optional indicator, reading
     * the style fields of the enclosing fragment.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            // A null list yields zero tabs instead of an exception.
            return categoryList == null ? 0 : categoryList.size();
        }


        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            final ColorTransitionPagerTitleView titleView;
            if (isQingHai) {
                titleView = new QinghaiPagerTitleView(context);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else if (isHighLight) {
                titleView = new ChangeSizeTitleView(context);
            } else {
                titleView = new ColorTransitionPagerTitleView(context);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            titleView.setNormalColor(Color.rgb(90, 90, 90));
            titleView.setSelectedColor(themeColor);
            if (mTypeface != null) {
                titleView.setTypeface(mTypeface);
            }
            if (isQingHai) {
                // The first character of the name is drawn at 18dp (the true argument means dip
                // units) while the rest keeps the view's 14dp; for "Sport", only "S" is enlarged.
                SpannableString ss = new SpannableString(categoryList.get(index).plateName);
                ss.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(ss);
            } else {
                titleView.setText(categoryList.get(index).plateName);
            }
            // Tapping a tab moves the pager, whose page-change listener then updates the indicator
            // and reports the channel.
            titleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            if (showCurTabLine) {
                if (isQingHai) {
                    RightAngleIndicator rightAngleIndicator = new RightAngleIndicator(context);
                    rightAngleIndicator.setColors(themeColor);
                    return rightAngleIndicator;
                } else {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws the line at the width set below instead of matching each
                    // title's width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(CommonUtils.dip2px(context, 20)); // 线条长度
                    indicator.setLineHeight(CommonUtils.dip2px(context, 2)); // 线条高度

                    // 线条圆角
                    indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
                    indicator.setColors(themeColor);
                    return indicator;
                }
            } else {
                return null;
            }
        }
    }
}
