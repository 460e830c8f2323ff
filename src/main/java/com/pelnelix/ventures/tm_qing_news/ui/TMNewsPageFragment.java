/*
 * Shows one news plate as a multi-type grid list with pull-to-refresh and paged loading, and keeps
 * its video and audio widgets in step with scrolling and playback events. A refresh first tries a
 * one-time location fix, then checks the plate's authorization code; only a 200 or 201 answer
 * leads to the first-page request, whose plates are flattened by handleSrc and handlePlates into
 * adapter items. While flattening, handleSrc picks the last plate that has content and stores its
 * id, style, extend style and item count in fields, which loadMore later reads to append further
 * pages. The scroll listener drives video autoplay, releases list videos that leave the screen and
 * feeds scroll distance to nested auto-scrolling lists. EventBus subscribers, registered on each
 * view creation and unregistered in onDestroyView, flip the audio play indicators of matching
 * rows.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.callback.AudioChangeEvent;
import com.pelnelix.ventures.tm_qing_news.callback.AudioReleasePlateEvent;
import com.pelnelix.ventures.tm_qing_news.callback.AudioStateEvent;
import com.pelnelix.ventures.tm_qing_news.callback.ReleasePlayerEvent;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsNavigateCallback;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.AuthCodeUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.HorizontalScrollCalculatorHelper;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.History;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.lbs.LbsHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationExtend;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationResWrap;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.PlatesWrap;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.AuthCodeDialog;
import com.pelnelix.ventures.tm_qing_news.widget.AutoPollRecyclerView;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.content.pm.PackageManager.PERMISSION_DENIED;

/**
 * loadLazyData is the LazyFragment hook used here to start the first refresh. The root view,
 * adapter and listeners survive view recreation, so most setup happens once per fragment instance.
 */
public class TMNewsPageFragment extends LazyFragment {
    /**
     * Last value given to setUserVisibleHint; header colour callbacks from list items reach the
     * parent only while this is true.
     */
    private boolean isVisible;
    /**
     * Code sent to the authorization check when no code has been stored for this plate.
     */
    private static final String DEFAULT_AUTHORIZE_CODE = "default";
    /**
     * Static, so it is shared by every instance of this fragment. It stays null until a location
     * fix succeeds, and both list requests send it as they find it.
     */
    private static String sAreaCode;//地区码

    private TMNewsMainFragment mainFragment;
    private int plateId;
    private int userId;

    private AuthCodeDialog dialog;
    /**
     * Set by showDialog and cleared by dismissDialog. While it is set, the page starts a new
     * refresh each time it becomes visible again, which repeats the authorization check.
     */
    private boolean dialogCancel;

    private String authorizeCode;
    private MultiTypeAdapter adapter;
    private final Disposables disposables = new Disposables();
    /**
     * Each row is 60 spans wide. Full-width items take 60, three_image items take 20 (three per
     * row), live items take 30 (two per row), and jx_banner or news_service16 items take 60
     * divided by their row count.
     */
    private static final int SPAN_COUNT = 60;
    /**
     * Updated in onScrolled. Before the first scroll lastVisibleItem is 0, so the back-key handler
     * and setAutoPlay use min(itemCount, 5) as the end of the range; for example, 3 items give 3
     * and 12 items give 5.
     */
    int firstVisibleItem, lastVisibleItem;  //当前第一个可见的itemposition
    private GridLayoutManager layoutManager;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private boolean needBuild;
    private View rootView;
    /**
     * Index of the next page loadMore asks for. Page 1 comes from getFirstData, so each first load
     * resets it to 2, and every successful loadMore adds one.
     */
    private int mPage = 2;
    /**
     * Static and shared across instances. handleSrc overwrites it with the chosen plate's template
     * limit, so a limit parsed by one page applies to the next loadMore of any page.
     */
    private static int PAGE_SIZE = 10;

    /**
     * Plate that loadMore pages through; it stays -1 until handleSrc finds a plate with services.
     */
    private int morePlateId = -1;
    private String morePlateType;
    private Plates.ExtendStyle moreExtendStyle;
    /**
     * Running position offset for jx_banner items appended by loadMore. For example, 4 items on
     * the first page mean a next page of 10 gets posInGroup 4 to 13, and the counter becomes 14.
     */
    private int moreRectCount;
    private String plateName;
    private HorizontalScrollCalculatorHelper mHorizontalScrollCalculatorHelper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root view is kept across view recreation. Setup in onViewCreated runs only
        // on the first inflation, so the listeners are not added twice. The EventBus registration
        // is renewed on every view creation.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A reused root view already has its adapter and listeners. Only the EventBus subscription
        // dropped in onDestroyView has to be restored.
        if (!needBuild) {
            EventBus.getDefault().register(this);
            return;
        }
        // The layout's root is the refresh layout itself, so the view is cast directly; the list
        // is found inside it.
        refreshLayout = (RefreshLayout) view;
        recyclerView = view.findViewById(R.id.recycler_view);
        userId = ServerConfig.getUserId(view.getContext());
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            plateId = args.getInt("plate_id");
            plateName = args.getString("plate_name");
            // The stored code for this plate, or the placeholder when none is stored, is what the
            // refresh listener sends to checkAuth.
            authorizeCode = AuthCodeUtils.getCode(getContext(), plateId);
            if (TextUtils.isEmpty(authorizeCode)) {
                authorizeCode = DEFAULT_AUTHORIZE_CODE;
            }
        }


        Fragment fragment = getParentFragment();
        if (fragment instanceof TMNewsMainFragment) {
            // Kept only when the parent is the main fragment; when it is null, header colour
            // changes are dropped.
            mainFragment = (TMNewsMainFragment) fragment;
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();


        // 注册点击返回事件
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The root view takes focus so that this listener receives hardware key events.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The listener consumes only a back-key press made while a list video is
                // fullscreen. Otherwise it returns false, and normal back handling goes ahead.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (GSYVideoManager.isFullState(getActivity())) {

                        if (lastVisibleItem == 0) {
                            lastVisibleItem = adapter.getItemCount() <= 5 ? adapter.getItemCount() : 5;
                        }

                        // Scans the visible range for the first row that holds a player and asks
                        // it to leave fullscreen. The press is consumed even when no such row is
                        // found.
                        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                            View views = layoutManager.findViewByPosition(i);
                            if (views != null) {
                                NewsItemPlayer player = views.findViewById(R.id.news_player);
                                if (player != null) {
                                    player.onBackFullscreen();
                                    return true;
                                }
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Asks for a location fix at most until one succeeds. It returns at once when an area code is
     * already known, when there is no context, or when fine-location permission is denied; it
     * never requests the permission. The fix arrives asynchronously while the refresh goes on, so
     * the requests of that refresh may still send a null area code.
     */
    private void initLocation() {
        Context context = getContext();
        if (sAreaCode != null || context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_DENIED) {
            return;
        }
        AMapLocationListener listener = location -> {
            LogUtils.e("TAGTAG", "定位回调了");
            if (location == null) {
                return;
            }
            // Only an error code of 0 stores the area code, both here and in ServerConfig. Any
            // other result leaves it null, so the next refresh tries again.
            if (location.getErrorCode() == 0) {
                sAreaCode = location.getAdCode();
                ServerConfig.areaCode = sAreaCode;
            }
        };
        LbsHelper.getInstance().location(context, listener);
    }

    @Override
    public void onDestroyView() {
        // Teardown must mirror onViewCreated. Unregistering from EventBus here is required,
        // because registration happens on every view creation.
        LbsHelper.getInstance().destroy();

        // Disposing pending requests keeps their callbacks from running after the view is torn
        // down.
        disposables.clear();
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visit statistics are reported only for positive plate ids: "0" when the page is shown
        // and "1" when it is hidden, with the other arguments fixed.
        if (isVisibleToUser) {

            if (plateId > 0) {
                StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(getContext()),
                        plateId + "", plateName, 0, 1, 1, "0",
                        "4", "", plateId + "");
            }
            // A page whose authorization dialog was pending or cancelled refreshes again when
            // shown, which runs checkAuth and can reopen the dialog.
            if (dialogCancel) {
                refreshLayout.autoRefresh();
            }
        } else {
            if (plateId > 0) {
                StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(getContext()),
                        plateId + "", plateName, 0, 1, 1, "1",
                        "4", "", plateId + "");
            }

        }
        isVisible = isVisibleToUser;
    }

    @Override
    protected void loadLazyData() {
        // Refreshes when the view was just built or when the list is empty. autoRefresh fires the
        // refresh listener, so this is the path into location, authorization and the first load.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {

            refreshLayout.autoRefresh();
        }

    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));

        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        // Content stays touchable while refreshing and while loading more.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);

        // Passes first=false, so a 500 error from the authorization check opens the dialog without
        // showing a toast.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            initLocation();
            checkAuth(false, authorizeCode);
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 当模板类型属于单条样式时，不需要再请求多页数据
                if (TextUtils.isEmpty(morePlateType)) {
                    return;
                }
                // These styles are shown as a single block, so load-more ends with no more data.
                // The contains checks also match numbered variants, for example "news_service16".
                if ("news_express".equals(morePlateType) ||
                        morePlateType.contains("news_banner") ||
                        morePlateType.contains("news_service") ||
                        "sliding_banner".equals(morePlateType) ||
                        "roll_up_down".equals(morePlateType) ||
                        "recommend_matrix".equals(morePlateType) ||
                        "slow_live".equals(morePlateType) ||
                        "slide_three_image".equals(morePlateType) ||
                        "no_img".equals(morePlateType) ||
                        "video_slide".equals(morePlateType) ||
                        "banner_title_page".equals(morePlateType) ||
                        "theme_text".equals(morePlateType)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                loadMore();
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Span sizes come from the item at each position. For example, a jx_banner item whose
        // extend row is 3 takes 60 / 3 = 20 spans, so three sit side by side.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int p) {
                Items items = (Items) adapter.getItems();
                Object o = items.get(p);
                if (o instanceof Information) {
                    Information information = (Information) o;
                    if ("jx_banner".equals(information.style) || "news_service16".equals(information.style)) {
                        // row is filled in by addRectInfoIfNecessary, which runs for every
                        // jx_banner and news_service16 item added in this class.
                        return SPAN_COUNT / information.informationExtend.row;
                    } else if ("three_image".equals(information.style)) {
                        return SPAN_COUNT / 3;
                    }else if ("live_horizontally".equals(information.style)||"live_vertical".equals(information.style)){
                        return SPAN_COUNT/2;
                    }
                }
                return SPAN_COUNT;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();
        // Items report header colour changes through this callback. They are forwarded only when
        // this page is visible and sits inside the main fragment.
        CommonUtils.registerAll(adapter, (startColor, endColor, fraction) -> {
            if (mainFragment == null || !isVisible) {
                return;
            }
            mainFragment.changeHeadColor(startColor, endColor, fraction, plateId);
        });
        NewsRectBannerSpace newsRectBannerSpace = new NewsRectBannerSpace(getContext());
        recyclerView.addItemDecoration(newsRectBannerSpace);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the player was fullscreen on an earlier scroll event. This lets the
            // first scroll after leaving fullscreen skip the release.
            boolean isFull;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list moves and resumes once it is idle. Autoplay
                // is re-evaluated on every state change, not only at idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
                setAutoPlay();
                recyclerState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取第一个可见view的位置
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                //获取最后一个可见view的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                horizontalAuto();

                // 释放掉视频
                int playPosition = GSYVideoManager.instance().getPlayPosition();
                // A position of 0 or more means a list video is active. It is released only if it
                // belongs to the list view holders and its position lies outside the visible
                // range.
                if (playPosition >= 0) {
                    // 对应的播放列表TAG
                    int playPos = GSYVideoManager.instance().getPlayPosition();
                    if (GSYVideoManager.instance().getPlayTag().equals(BaseVideoViewHolder.TAG) &&
                            (playPos < firstVisibleItem || playPos > lastVisibleItem)) {

                        //是否旋转了
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            // Trace: while fullscreen, isFull becomes true and nothing is
                            // released. On the next scroll out of fullscreen, the release is
                            // skipped once and isFull is reset; a later scroll then releases the
                            // video.
                            if (!isFull) {
                                GSYVideoManager.releaseAllVideos();
                            }
                            isFull = false;
                        } else {
                            isFull = true;
                        }
                    }
                }
                // 实现嵌套RecyclerView自动滑动
                List<?> items = adapter.getItems();
                // Every plate item with a nonzero slide value that is currently laid out passes
                // the vertical scroll distance to its nested auto-scrolling list. Items without a
                // view are skipped.
                for (int i = 0; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof Plates.Plate && ((Plates.Plate) o).slide != 0) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view != null) {
                            AutoPollRecyclerView autoRecycler = view.findViewById(R.id.auto_recycler);
                            if (autoRecycler != null) {
                                autoRecycler.start(dy);
                            }
                        }
                    }
                }
            }
        });
    }

    private void horizontalAuto() {
    }

    /**
     * Starts at most one video per call: the first fcvideo information item of type 0 in the
     * visible range whose player state is none of 1, 2 or 3. Nothing starts when the autoplay
     * setting is off.
     */
    private void setAutoPlay() {
        if (!AppInfoUtils.getVideoAutoPlay(getActivity())) {
            return;
        }
        if (lastVisibleItem == 0) {
            lastVisibleItem = adapter.getItemCount() <= 5 ? adapter.getItemCount() : 5;
        }
        List<?> items = adapter.getItems();
        // An empty list has no positions to check; returning here keeps items.get from failing on
        // it.
        if (items.isEmpty()) {
            return;
        }
        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            Object o = items.get(i);
            if (o instanceof Information) {
                Information information = (Information) o;
                if (information.type == 0 && "fcvideo".equals(information.moduleName)) {
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        NewsItemPlayer player = view.findViewById(R.id.news_player);
                        if (player != null &&
                                player.getCurrentState() != 2 &&
                                player.getCurrentState() != 1 &&
                                player.getCurrentState() != 3
                        ) {
                            player.startAuto();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a first-page response into adapter items and picks the plate that later pages come
     * from. A last plate with services is chosen directly. Otherwise it is removed, and trailing
     * plates are removed from the end until one with services is found. Example: [A with 3
     * services, B with none, C with null] loses C and then B, and A is chosen. Removed plates are
     * not displayed either.
     */
    private Items handleSrc(Plates plates, Map<Long, History> historyMap) {
        Items NewData = new Items();
        if (plates != null && plates.plateList != null) {
            // An empty plate list ends paging and yields no items; the caller still installs this
            // empty list.
            if (plates.plateList.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return NewData;
            }
            // For a single plate this gives 0, the same as size - 1, so the last plate is examined
            // in every case.
            int index = plates.plateList.size() > 1 ? plates.plateList.size() - 1 : 0;

            Plates.Plate plate = plates.plateList.get(index);
            if (plate != null && plate.serviceLists != null && plate.serviceLists.size() >= 1) {
                this.morePlateId = plate.plateId;
                this.morePlateType = plate.templateConf.style;
                this.moreExtendStyle = plate.extendStyle;
            } else {
                plates.plateList.remove(plate);
                for (int i = plates.plateList.size() - 1; i >= 0; i--) {
                    plate = plates.plateList.get(i);
                    if (plate != null && plate.serviceLists != null && plate.serviceLists.size() > 0) {
                        this.morePlateId = plate.plateId;
                        this.morePlateType = plate.templateConf.style;
                        this.moreExtendStyle = plate.extendStyle;
                        break;
                    }
                    plates.plateList.remove(plate);
                }
            }
            // For jx_banner paging, positions in appended pages continue after the chosen plate's
            // first-page items.
            if ("jx_banner".equals(morePlateType)) {
                moreRectCount = plate.serviceLists != null ? plate.serviceLists.size() : 0;
            }

            try {
                // A limit below 1 falls back to 10. A limit that cannot be parsed keeps the
                // previous value, which may have been set by another page.
                PAGE_SIZE = Integer.parseInt(plate.templateConf.limit);
                if (PAGE_SIZE < 1) {
                    LogUtils.e("info", "配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("info", "配置的加载更多页数错误");
            }

            handlePlates(plates, NewData, historyMap);
            return NewData;
        } else {
            // A missing response body or plate list marks the refresh as failed. The subscriber
            // still installs the empty result.
            refreshLayout.finishRefresh(false);
            return NewData;
        }
    }

    /**
     * For each plate with content, or any recommend_matrix plate, it adds an optional header item
     * and then the plate's content. The content is either one item per service or the plate object
     * itself. Items are appended to NewData in plate order.
     */
    private void handlePlates(Plates src, Items NewData, Map<Long, History> historyMap) {
        int listSize = src.plateList.size();
        for (int i = 0; i < listSize; i++) {
            Plates.Plate plate = src.plateList.get(i);
            String style = plate.templateConf.style;

            if ("recommend_matrix".equals(style) ||
                    (plate.serviceLists != null && !plate.serviceLists.isEmpty()) ||
                    (plate.topicList != null && !plate.topicList.isEmpty())) {
//               添加标题
                if (plate.isShowHeader == 1 && CommonUtils.needOutTitle(style)) {
                    if (!TextUtils.isEmpty(style) && "news_service16".equals(style)) {
                        NewsTitle title = new NewsTitle();
                        title.titleName = plate.plateName;
                        title.plateId = plate.plateId;
                        title.style = style;

                        title.backColor = plate.backColor;
                        if (plate.extendStyle != null) {

                            title.jxRow = plate.extendStyle.row;
                            title.jxWH = plate.extendStyle.widthHeight;
                            title.isMore = plate.extendStyle.isMore;
                        }
                        // The "more" link is set only when the extend style provides one.
                        if (plate.extendStyle != null && !TextUtils.isEmpty(plate.extendStyle.moreAndroidUrl)) {
                            //如果属于原生界面点击"更多"
                            title.moreAndroidUrl = plate.extendStyle.moreAndroidUrl;
                            title.moreAndroidParam = plate.extendStyle.moreAndroidParam;
                        }
                        NewData.add(title);
                    } else if (!TextUtils.isEmpty(style) && style.contains("news_service")) {
                        DiscoverTitle title = new DiscoverTitle();
                        title.typeName = plate.plateName;
                        title.backColor = plate.backColor;
                        // The header type number is the style's suffix. For example,
                        // "news_service7" splits into "" and "7", giving 7. A style with nothing
                        // after the prefix splits into one part, and the type keeps its default.
                        String[] split = style.split("news_service");
                        if (split.length == 2) {
                            title.type = Integer.parseInt(split[1]);
                        }
                        title.plateId = plate.plateId;
                        title.style = style;
                        if (plate.extendStyle != null) {

                            title.jxRow = plate.extendStyle.row;
                            title.jxWH = plate.extendStyle.widthHeight;
                        }
                        if (plate.extendStyle != null && !TextUtils.isEmpty(plate.extendStyle.moreAndroidUrl)) {
                            //如果属于原生界面点击"更多"
                            title.moreAndroidUrl = plate.extendStyle.moreAndroidUrl;
                            title.moreAndroidParam = plate.extendStyle.moreAndroidParam;
                        }
                        if (plate.extendStyle != null) {
                            title.isMore = plate.extendStyle.isMore;
                        }
                        NewData.add(title);

                    } else {
                        NewsTitle title = new NewsTitle();
                        title.titleName = plate.plateName;
                        title.plateId = plate.plateId;

                        // The community topic component overrides the template style for the
                        // header only; the content items still use style.
                        if (!TextUtils.isEmpty(plate.otherComponent) && "fccommunityTopic".equals(plate.otherComponent)) {
                            title.style = plate.otherComponent;
                        } else {
                            title.style = style;
                        }

                        if ("theme_3_img".equals(style)) {
                            title.headIcon = plate.headIcon;
                        }

                        title.backColor = plate.backColor;
                        if (plate.extendStyle != null) {

                            title.jxRow = plate.extendStyle.row;
                            title.jxWH = plate.extendStyle.widthHeight;
                            title.isMore = plate.extendStyle.isMore;
                        }
                        if (plate.extendStyle != null && !TextUtils.isEmpty(plate.extendStyle.moreAndroidUrl)) {
                            //如果属于原生界面点击"更多"
                            title.moreAndroidUrl = plate.extendStyle.moreAndroidUrl;
                            title.moreAndroidParam = plate.extendStyle.moreAndroidParam;
                        }
                        NewData.add(title);
                    }

                } else {
                    // Without a header, each jx_banner plate after the first gets a NewsDecoration
                    // item before its content.
                    if ("jx_banner".equals(style)) {
                        if (i > 0) {
                            NewData.add(new NewsDecoration());
                        }
                    }
                }
//                添加内容列表
                if (CommonUtils.isInformationStyle(style)) {
                    for (int informationIndex = 0; informationIndex < plate.serviceLists.size(); informationIndex++) {
                        Information information = plate.serviceLists.get(informationIndex);
                        information.pid = plateId;
                        // 如果单个内容样式不为空，则就是单个，直接使用服务器返回的样式。否则则使用窗口的样式
                        if (TextUtils.isEmpty(information.style)) {
                            information.style = style;
                        } else {
                            // 如果窗口样式为左右图，则其中一个换为右左图。
                            if ("round_left_43".equals(style) && "news_right_img".equals(information.style)) {
                                information.style = "round_right_43";
                            } else if ("round_right_43".equals(style) && "news_list".equals(information.style)) {
                                information.style = "round_left_43";
                            } else if ("round_left_43".equals(style) && "news_list".equals(information.style)) {
                                information.style = "round_left_43";
                            } else if ("round_right_43".equals(style) && "news_right_img".equals(information.style)) {
                                information.style = "round_right_43";
                            }
                        }

                        addRectInfoIfNecessary(style, plate.extendStyle, informationIndex, information);

                        // The read state comes from the history map loaded on the io thread
                        // together with the response.
                        HistoryHelper.setReadState(historyMap, information);
                        NewData.add(information);
                    }

                }// "news_service16"最多显示 行数×列数 条内容
                else if ("news_service16".equals(style)) {
                    // Shows at most rows times columns. For example, row "2" and col "4" give 8,
                    // so 12 services show 8 and 5 services show 5. A missing extend style or an
                    // unparsable value keeps the full list size.
                    int size = plate.serviceLists.size();
                    try {
                        size = Integer.parseInt(plate.extendStyle.row) * Integer.parseInt(plate.extendStyle.col);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (plate.serviceLists.size() < size) {
                        size = plate.serviceLists.size();
                    }
                    for (int recommend = 0; recommend < size; recommend++) {
                        Information information = plate.serviceLists.get(recommend);
                        information.style = style;
                        addRectInfoIfNecessary(style, plate.extendStyle, recommend, information);
                        NewData.add(information);
                    }
                } else {

                    // Any other style with content adds the plate object itself, and its view
                    // holder renders the whole group.
                    NewData.add(plate);
                }
            }
        }
    }

    /**
     * Attaches the layout data the span lookup reads. jx_banner and news_service16 take row and
     * ratio from the extend style, with defaults of 1 and 1.0; if the row parses but the ratio
     * does not, the parsed row is kept. three_image fixes the row at 3, the live styles fix it at
     * 2, and other styles leave informationExtend untouched.
     */
    private void addRectInfoIfNecessary(String plateStyle, Plates.ExtendStyle extendStyle, int posInGroup, Information information) {
        if ("jx_banner".equals(plateStyle)) {
            int row = 1;
            float ration = 1f;
            if (extendStyle != null) {
                try {
                    row = Integer.parseInt(extendStyle.row);
                    ration = Float.parseFloat(extendStyle.widthHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = posInGroup;
            information.informationExtend.row = row;
            information.informationExtend.widthHeight = ration;
        } else if ("three_image".equals(plateStyle)){
            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = posInGroup;
            information.informationExtend.row = 3;
        }else if ("live_horizontally".equals(plateStyle)||"live_vertical".equals(plateStyle)){
            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = posInGroup;
            information.informationExtend.row = 2;

            float ration = 1f;
            // The ratio can be written as "w:h" or as a plain number; for example, "16:9" gives
            // about 1.78.
            try {
                if (extendStyle != null && !TextUtils.isEmpty(extendStyle.widthHeight)){
                    // A value such as "3:" splits into one part, so the ratio stays 1.0. Only a
                    // NumberFormatException is caught here.
                    if (extendStyle.widthHeight.contains(":")){
                        String[] spilt = extendStyle.widthHeight.split(":");
                        if(spilt.length>1){
                            ration = Float.parseFloat(spilt[0])/Float.parseFloat(spilt[1]);

                        }
                    }else {
                        ration = Float.parseFloat(extendStyle.widthHeight);
                    }

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            information.informationExtend.widthHeight = ration;
        }

        else {
            if ("news_service16".equals(plateStyle)) {
                int row = 1;
                float ration = 1f;
                if (extendStyle != null) {
                    try {
                        row = Integer.parseInt(extendStyle.row);
                        ration = Float.parseFloat(extendStyle.widthHeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                information.informationExtend = new InformationExtend();
                information.informationExtend.posInGroup = posInGroup;
                information.informationExtend.row = row;
                information.informationExtend.widthHeight = ration;
            }
        }
    }

    /**
     * Requests page 1 of this plate. The history map is loaded on the io thread and wrapped with
     * the response, so database reads stay off the main thread.
     */
    private void getFirstData() {
        Disposable disposable = Api.getInstance().service.getIndexList(plateId, userId, sAreaCode, 1)
                .subscribeOn(Schedulers.io())
                .map(new Function<Plates, PlatesWrap>() {
                    @Override
                    public PlatesWrap apply(@io.reactivex.annotations.NonNull Plates plates) throws Exception {
                        PlatesWrap wrap = new PlatesWrap();
                        wrap.plates = plates;
                        wrap.historyMap = HistoryHelper.getAllHistory();
                        return wrap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<PlatesWrap, Items>() {
                    @Override
                    public Items apply(@NonNull PlatesWrap plates) {
                        return handleSrc(plates.plates, plates.historyMap);
                    }
                })
                .subscribe(items -> {
                    // A successful first load replaces every item and restarts paging at page 2.
                    mPage = 2;
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }, throwable -> {
                    refreshLayout.finishRefresh(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * dialogCancel is set before the visibility check, so a hidden page remembers the pending
     * authorization and retries when shown. The dialog is created once and reused, and the list is
     * emptied before it opens.
     */
    private void showDialog() {
        dialogCancel = true;
        if (!getUserVisibleHint()) {
            return;
        }
        if (dialog == null) {
            dialog = new AuthCodeDialog(getContext()).setOnAuthCodeListener(new AuthCodeDialog.OnAuthCodeListener() {
                @Override
                public void onAuthCancel() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // 如果父布局实现了TMNewsMainCallback，则切换到第一个页面
                    if (getParentFragment() instanceof TMNewsMainCallback) {
                        ((TMNewsMainCallback) getParentFragment()).scrollItem(0, true);
                        refreshLayout.finishRefresh();
                        // 如果宿主Activity实现了TMNewsNavigateCallback，则结束该页面
                    } else if (getActivity() instanceof TMNewsNavigateCallback) {
                        ((TMNewsNavigateCallback) getActivity()).finishNavigate();
                    }
                }

                @Override
                public void onAuthEnsure(String code) {
                    // Passes first=true, so a rejected code also shows the server's message.
                    checkAuth(true, code);
                }
            });
        }
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissDialog() {
        dialogCancel = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * On the io thread, a 200 answer updates authorizeCode and saves a non-empty code that differs
     * from the current one. On the main thread, 200 or 201 closes the dialog and loads data. A 201
     * loads without saving the code or replacing authorizeCode.
     */
    private void checkAuth(boolean first, String code) {

        Disposable disposable = Api.getInstance().service.checkAuthorizeCode(plateId, code)
                .subscribeOn(Schedulers.io()).map(authorize -> {
                    if (authorize != null && authorize.code == 200) {
                        if (!TextUtils.isEmpty(code) && !TextUtils.equals(authorizeCode, code)) {
                            AuthCodeUtils.saveCode(getContext(), plateId, code);
                        }
                        authorizeCode = code;
                    }
                    return authorize;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authorize -> {
                    if (authorize != null && (authorize.code == 200 || authorize.code == 201)) {
                        dismissDialog();
                        getFirstData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh();
                    // An error code of 500 from the check opens the code dialog; a toast appears
                    // only for a code the user entered. Other errors always show the message.
                    if (NetDataUtil.getErrorCode(throwable) == 500) {
                        showDialog();
                        if (first) {
                            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                        }
                    } else {
                        ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                    }
                });
        disposables.add(disposable);
    }

    private int recyclerState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Requests page mPage of the chosen plate with PAGE_SIZE items, reading the user id again
     * rather than using the field. Information styles are appended row by row, like the first
     * page; other styles are wrapped in a new Plate holding only the service list.
     */
    private void loadMore() {
        final int userId = ServerConfig.getUserId(getActivity());
        Disposable disposable = Api.getInstance().service.getInformationList(morePlateId, mPage, userId, PAGE_SIZE, 1, null, sAreaCode)
                .subscribeOn(Schedulers.io())
                .map(new Function<InformationRes, InformationResWrap>() {
                    @Override
                    public InformationResWrap apply(@io.reactivex.annotations.NonNull InformationRes res) throws Exception {
                        InformationResWrap wrap = new InformationResWrap();
                        wrap.informationRes = res;
                        wrap.historyMap = HistoryHelper.getAllHistory();
                        return wrap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InformationResWrap>() {
                    @Override
                    public void accept(InformationResWrap wrap) throws Exception {
                        InformationRes res = wrap.informationRes;
                        if (res.page.list == null) {
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        Items items = (Items) adapter.getItems();
                        if (!res.page.list.isEmpty()) {
                            if (CommonUtils.isInformationStyle(morePlateType)) {
                                Map<Long, History> historyMap = wrap.historyMap;
                                for (int i = 0; i < res.page.list.size(); i++) {
                                    Information information = res.page.list.get(i);
                                    if (TextUtils.isEmpty(information.style)) {
                                        information.style = morePlateType;
                                    } else {
                                        // 如果窗口样式为左右图，则其中一个换为右左图。
                                        if ("round_left_43".equals(morePlateType) && "news_right_img".equals(information.style)) {
                                            information.style = "round_right_43";
                                        } else if ("round_right_43".equals(morePlateType) && "news_list".equals(information.style)) {
                                            information.style = "round_left_43";
                                        } else if ("round_left_43".equals(morePlateType) && "news_list".equals(information.style)) {
                                            information.style = "round_left_43";
                                        } else if ("round_right_43".equals(morePlateType) && "news_right_img".equals(information.style)) {
                                            information.style = "round_right_43";
                                        }
                                    }
                                    // Positions continue from moreRectCount, so a jx_banner grid
                                    // keeps its order across pages.
                                    addRectInfoIfNecessary(morePlateType, moreExtendStyle, moreRectCount + i, information);

                                    HistoryHelper.setReadState(historyMap, information);
                                    items.add(information);
                                }
                                if ("jx_banner".equals(morePlateType)) {
                                    moreRectCount += res.page.list.size();
                                }
                            } else {
                                Plates.Plate plate = new Plates.Plate();
                                plate.serviceLists = res.page.list;
                                items.add(plate);
                            }

                        }
                        adapter.notifyDataSetChanged();

                        // Trace: mPage 2 with totalPage 2 becomes 3, which is greater than 2, so
                        // paging ends. With totalPage 5, the footer finishes after a 300 ms delay.
                        mPage++;
                        if (mPage > res.page.totalPage) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(300);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishLoadMore(false);
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onPause() {
        // List videos are paused only when ServerConfig reports that an item player is playing.
        if (ServerConfig.itemPlayerPlaying) {
            GSYVideoManager.onPause();
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioChange(AudioChangeEvent event) {
        // Each subscriber ignores events for other plates by comparing the event's pid with this
        // page's plate id.
        if (event.pid != plateId) {
            return;
        }


        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        // Every matching row is updated, with no early return. If the previous and current ids
        // name the same row, the second check runs last, so the row ends up marked as playing.
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof Information) {
                Information informatio = (Information) o;
                // 将上个播放的音频状态，改为默认状态
                //判断 lastAudioPlateId不能等于0，因为小于0的情况下会取lastPlateId == informatio.plateId
                if (event.lastAudioPlateId > 0 && informatio.informationId == event.lastAudioPlateId
                && informatio.plateId == event.lastPlateId){
                    changeItemsAudioState(i, false, informatio.contentAudioUrl);
                    informatio.isPlaying = false;
                }
                // 将现在播放的音频状态，改为播放状态
                if (informatio.informationId == event.nowPlayingAudioPlateId && informatio.plateId == event.nowPlateId) {
                    changeItemsAudioState(i, true, informatio.contentAudioUrl);
                    informatio.isPlaying = true;
                }


            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseAudio(ReleasePlayerEvent event) {
        // Resets every row matching the released audio and hides the music player's floating view
        // once for each match.
        if (event.pid != plateId) {
            return;
        }
        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof Information) {
                Information informatio = (Information) o;
                if (informatio.informationId == event.nowPlayingAudioPlateId && informatio.plateId == event.nowPlateId) {
                    changeItemsAudioState(i, false, informatio.contentAudioUrl);
                    informatio.isPlaying = false;
                    MusicPlayer.getInstance().hideFloatingView(getActivity());
                }
            }
        }
    }

    /**
     * Applies the event's play state to the first matching row only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioState(AudioStateEvent event) {
        if (event.pid != plateId) {
            return;
        }
        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof Information) {
                Information informatio = (Information) o;
                if (informatio.informationId == event.nowPlayingAudioPlateId && informatio.plateId == event.nowPlateId) {
                    changeItemsAudioState(i, event.isPlaying, informatio.contentAudioUrl);
                    informatio.isPlaying = event.isPlaying;
                    return;
                }
            }
        }
    }

    /**
     * Resets only the first row that matches the previously playing audio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioChangePlate(AudioReleasePlateEvent event) {
        if (event.pid != plateId) {
            return;
        }
        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof Information) {
                Information informatio = (Information) o;
                if (informatio.informationId == event.oldPlayingAudioPlateId&&
                informatio.plateId == event.oldPlateId){
                    changeItemsAudioState(i, false, informatio.contentAudioUrl);
                    informatio.isPlaying = false;
                    return;
                }
            }
        }
    }

    /**
     * Receives every String posted on the bus. It acts only when the audio player's pid is this
     * plate and the string equals the given value. It then resets the player and the first row
     * matching its current ids, provided both ids are positive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioChangeSource(String s) {
        if (AudioPlayer.getInstance(getActivity()).getPid() != plateId) {
            return;
        }
        if(!TextUtils.isEmpty(s) && "audio_player_host_is_tvradio".equals(s)) {
            List<?> items = adapter.getItems();
            if (items.isEmpty()) {
                return;
            }
            int playingAudioPlateId = AudioPlayer.getInstance(getActivity()).getPlayingAudioPlateId();
            int nowPlateId = AudioPlayer.getInstance(getActivity()).getNowPlateId();
            if (playingAudioPlateId > 0 && nowPlateId > 0) {
                for (int i = 0; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof Information) {
                        Information information = (Information) o;
                        if (information.informationId == playingAudioPlateId && information.plateId == nowPlateId) {
                            information.isPlaying = false;
                            AudioPlayer.getInstance(getActivity()).reset();
                            changeItemsAudioState(i, false, information.contentAudioUrl);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes only a row that is currently laid out and has a non-empty audio url. Rows off screen
     * are skipped; callers also record the state in Information.isPlaying.
     */
    private void changeItemsAudioState(int position, boolean isPlaying, String url) {
        if (position >= 0 && !TextUtils.isEmpty(url)) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                ImageView audioImage = view.findViewById(R.id.image_audio);
                TextView audioState = view.findViewById(R.id.audio_state);
                // Both icon and label take the theme colour in either state; only the image and
                // text differ between playing and idle.
                audioImage.setColorFilter(ServerConfig.getThemeColor(getActivity()));
                audioState.setTextColor(ServerConfig.getThemeColor(getActivity()));
                if (isPlaying) {
                    audioImage.setImageResource(R.mipmap.tm_qing_news_items_playing_icon);
                    audioState.setText("暂停");
                }else {
                    audioImage.setImageResource(R.mipmap.tm_qing_news_items_play_default_icon);
                    audioState.setText("播报");
                }
            }
        }
    }

}
