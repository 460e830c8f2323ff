/*
 * Shows one plate's feed. A refresh checks the plate's authorization code, loads the index list,
 * and turns its plates into adapter rows: title rows, one row per information item, or one row per
 * whole plate. The same list also builds a row of plate names above the feed that scrolls it.
 * Load-more pages through the last non-empty plate recorded in the morePlate fields. The scroll
 * listener and EventBus handlers keep video playback, auto-polling rows, the name bar and audio
 * icons in step with what is on screen. onViewCreated wires everything and starts the first
 * refresh, and onDestroyView undoes the EventBus, Rx and location setup.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.base.TMFragment;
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
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.History;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.lbs.LbsHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.IndicatorMarginResp;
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
import com.pelnelix.ventures.tm_qing_news.widget.NewsTagTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most state lives in fields shared between the network callbacks, the scroll listener and the
 * event handlers, all of which run on the main thread, except the map step in checkAuth.
 */
public class HotListFragment extends TMFragment {

    /**
     * Sent to checkAuthorizeCode when no code is cached for this plate, so the first refresh still
     * runs a check instead of sending an empty code.
     */
    private static final String DEFAULT_AUTHORIZE_CODE = "default";
    /**
     * Collects the subscriptions from checkAuth, getFirstData and loadMore; clearing it in
     * onDestroyView stops their callbacks from reaching views that no longer exist.
     */
    private final Disposables disposables = new Disposables();
    /**
     * Next page for loadMore. getFirstData resets it to 2, and each successful load-more adds one
     * before it is compared with totalPage.
     */
    private int mPage = 2;
    /**
     * Static, so a limit parsed by handleSrc in one instance is also the page size for every other
     * instance in the process until the next parse.
     */
    private static int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private AuthCodeDialog dialog;
    private SmartRefreshLayout refreshLayout;
    private ImageView imageHead;

    /**
     * Sixty divides evenly by 1, 2, 3, 4, 5 and 6, so the span sizes 60/row, 60/3 = 20 and 60/2 =
     * 30 fill a line exactly; a row of 4 gives 15 spans per cell.
     */
    private static final int SPAN_COUNT = 60;
    private GridLayoutManager layoutManager;

    private int userId;
    private int themeColor;
    private String authorizeCode;

    /**
     * Mirrors setUserVisibleHint and gates header colour changes, so a page that is not shown does
     * not recolour the parent's header.
     */
    private boolean isVisible;
    /**
     * Set when showDialog runs and cleared by dismissDialog. If it is still set when the page
     * becomes visible again, setUserVisibleHint starts a new refresh, which repeats the auth
     * check.
     */
    private boolean dialogCancel;


    private MagicIndicator magicIndicator;
    /**
     * Rebuilt on every handleSrc. The scroll listener uses it to map a title's plateId to an index
     * in the name bar.
     */
    private PagerNavigator pagerNavigator;

    private MultiTypeAdapter adapter;
    private TMNewsMainFragment mainFragment;

    /**
     * Static, so location runs at most until one success per process. It stays null until the
     * location callback fires, and null is what the list requests send before then.
     */
    private static String sAreaCode;
    /**
     * One entry per plate, appended by initIndicatorMargin and read by NewsTagTitleView through
     * the title index.
     */
    private List<IndicatorMarginResp> marginRespList = new ArrayList<>();


    /**
     * The plate that load-more pages through, chosen by handleSrc. While it is empty, the
     * load-more listener returns without issuing a request.
     */
    private String morePlateType;
    private Plates.ExtendStyle moreExtendStyle;
    /**
     * Running posInGroup offset for jx_banner paging, so items on later pages continue the
     * numbering of items already shown.
     */
    private int moreRectCount;
    private int morePlateId = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tm_qing_news_hot_list, container, false);
    }

    /**
     * From the "plate_id" argument; getInt yields 0 when the key is absent. It drives the auth
     * check, the index request, the pid given to items and the filtering of audio events.
     */
    private int plateId;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        imageHead = view.findViewById(R.id.image_head);

        magicIndicator = view.findViewById(R.id.magic_indicator);
        recyclerView = view.findViewById(R.id.recycler);
        // 注册eventbus
        EventBus.getDefault().register(this);
        userId = ServerConfig.getUserId(view.getContext());
        themeColor = ServerConfig.getThemeColor(view.getContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            plateId = arguments.getInt("plate_id");
            String iconUrl = arguments.getString("icon");//头像

            // Codes are cached per plate; an empty result falls back to the default code so
            // checkAuth always has a value to send.
            authorizeCode = AuthCodeUtils.getCode(getContext(), plateId);//去缓存根据plateid取code
            if (TextUtils.isEmpty(authorizeCode)) {
                authorizeCode = DEFAULT_AUTHORIZE_CODE;
            }
            Glide.with(view.getContext()).load(iconUrl).into(imageHead);
        }
        // Only a TMNewsMainFragment parent receives the header colour callbacks; otherwise
        // mainFragment stays null and those callbacks are dropped.
        if (getParentFragment() instanceof TMNewsMainFragment) {//首页跳转 为新闻fragment
            mainFragment = ((TMNewsMainFragment) getParentFragment());
        }
        // Both setup calls must come before autoRefresh, because the refresh path and the span
        // lookup use refreshLayout, layoutManager and adapter.
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
        // The root view must hold focus for its key listener to receive BACK.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // BACK is consumed only while a video is full screen. The first NewsItemPlayer found among
        // the visible positions leaves full screen, and true is returned even if none is found, so
        // BACK never pops the page in that state.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // 监听到返回按钮点击事件
                if (GSYVideoManager.isFullState(getActivity())) {
                    // lastVisibleItem stays 0 until the first scroll, so it is capped at 5 or the
                    // item count: 12 items give 5, 3 items give 3. The loop bound is exclusive.
                    if (0 == lastVisibleItem) {     //这里是否不为0，可能跟屏幕旋转和点击home键待机等有关
                        lastVisibleItem = adapter.getItemCount() > 5 ? 5 : adapter.getItemCount();
                    }
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        View itemView = layoutManager.findViewByPosition(i);
                        if (null != itemView) {
                            NewsItemPlayer videoPlayer = itemView.findViewById(R.id.news_player);
                            if (null != videoPlayer) {
                                videoPlayer.onBackFullscreen();
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        });
        // Shows the refresh header and fires the refresh listener, which runs the location and
        // auth steps below.
        refreshLayout.autoRefresh();
    }


    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // The footer height is given to SmartRefreshLayout in dp.
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // 刷新过程中允许操作内容
        refreshLayout.setDisableContentWhenRefresh(false);
        // 加载中允许操作内容
        refreshLayout.setDisableContentWhenLoading(false);

        // Location results arrive asynchronously, so the auth and index requests started right
        // after it may still carry a null area code on the first refresh.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
                initLocation();
                checkAuth(false, authorizeCode);

        });
        refreshLayout.setOnLoadMoreListener(refreshLayout2 -> {
            // Returns without finishing the footer when no paged plate has been chosen yet.
            if (TextUtils.isEmpty(morePlateType)) {
                return;
            }
            // These styles are shown in full and never paged, so the footer switches to
            // no-more-data. The contains checks match any suffix, for example news_service16 or
            // news_banner2.
            if ("news_express".equals(morePlateType) || morePlateType.contains("news_banner") || morePlateType.contains("news_service")
                    || "sliding_banner".equals(morePlateType) || "roll_up_down".equals(morePlateType) || "recommend_matrix".equals(morePlateType)
                    || "slow_live".equals(morePlateType) || "slide_three_image".equals(morePlateType) || "no_img".equals(morePlateType)
                    || "video_slide".equals(morePlateType) || "banner_title_page".equals(morePlateType)) {
                refreshLayout2.finishLoadMoreWithNoMoreData();
                return;
            }
            loadMore();
        });
    }

    private void initRecyclerView() {
        // The vertical grid lets small cells share a line while headers and plates take all 60
        // spans.
        layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reads the adapter item at each position. jx_banner and news_service16 items split a line
        // by informationExtend.row, so row 3 gives 20 spans, three per line. three_image uses 20,
        // the two live styles use 30, and everything else is full width. It relies on
        // addRectInfoIfNecessary having set informationExtend for these styles.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object o = adapter.getItems().get(position);
                if (o instanceof Information) {
                    Information info = (Information) o;
                    if ("jx_banner".equals(info.style) || "news_service16".equals(info.style)) {
                        return SPAN_COUNT / (info.informationExtend.row);
                    } else if ("three_image".equals(info.style)) {
                        return SPAN_COUNT / 3;
                    } else if ("live_horizontally".equals(info.style) || "live_vertical".equals(info.style)) {
                        return SPAN_COUNT / 2;
                    }
                }
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();
        // Registers the item binders. The callback forwards a banner's swipe colour fade to the
        // parent header, but only while this page is visible.
        CommonUtils.registerAll(adapter, (fromColor, toColor, fraction) -> {
            // ViewPager上的滑动渐变
            if (null != mainFragment && isVisible) {
                mainFragment.changeHeadColor(fromColor, toColor, fraction, plateId);
            }
        });

        recyclerView.addItemDecoration(new NewsRectBannerSpace(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers that the playing video was full screen when its row left the visible
            // range. The next such scroll after returning from full screen then only clears the
            // flag instead of releasing the player.
            boolean isFull = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses during drag and fling and resumes at idle to keep scrolling
                // smooth.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }

                // Runs on every state change, so autoplay is reconsidered after each drag, fling
                // and settle.
                setAutoPlay();
            }


            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // 判断播放的视频是否离开了可视范围
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Cached for setAutoPlay and the BACK handler, which both read this range.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // A negative play position means nothing is playing, so the off-screen check is
                // skipped.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的position
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //当前窗口播放的tag和当前的position
                    String videoTag = GSYVideoManager.instance().getPlayTag();
                    // Only players tagged with BaseVideoViewHolder.TAG whose position is outside
                    // first..last are handled; players shown elsewhere are left alone.
                    if (videoTag.equals(BaseVideoViewHolder.TAG) && ((position < firstVisibleItem || position > lastVisibleItem))) {
                        //如果是小窗口就不需要处理
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            if (isFull) {
                                isFull = false;
                            } else {
                                //小窗口返回的将视频进行暂停
                                GSYVideoManager.releaseAllVideos();
                            }
                        } else {
                            isFull = true;
                        }
                    }
                }


                // The cast relies on getFirstData having set an Items instance on the adapter.
                Items items = (Items) adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    //启动专题自动滚动
                    if (items.get(i) instanceof Plates.Plate) {
                        // Plates with a non-zero slide value get the scroll delta passed to their
                        // AutoPollRecyclerView, but only while their row is laid out.
                        Plates.Plate temp = (Plates.Plate) items.get(i);
                        if (temp.slide != 0) {
                            View itemView = layoutManager.findViewByPosition(i);
                            if (itemView == null) {
                                continue;
                            }
                            AutoPollRecyclerView autoPollRecyclerView = itemView.findViewById(R.id.auto_recycler);
                            if (autoPollRecyclerView != null) {
                                autoPollRecyclerView.start(dy);
                            }
                        }
                    }
                }

                // When the first child row is a NewsTitle with a positive plateId, the matching
                // name is selected in the bar. DiscoverTitle rows do not take part, and indexTitle
                // falls back to 0 for an unknown id.
                if (rv.getChildCount() > 0) {
                    // 第一个可见项是板块标题时同步选中指示器
                    int pos = rv.getChildAdapterPosition(rv.getChildAt(0));
                    Object o = items.get(pos);
                    if (o instanceof NewsTitle) {
                        int titlePlateId = ((NewsTitle) o).plateId;
                        if (titlePlateId > 0 && (pagerNavigator != null)) {
                            int position1 = pagerNavigator.indexTitle(titlePlateId);
                            magicIndicator.getNavigator().notifyDataSetChanged();
                            magicIndicator.onPageSelected(position1);
                        }
                    }
                }
            }
        });
    }


    /**
     * Both start at 0 and are only updated by onScrolled, so before any scroll the 5-item cap
     * above applies.
     */
    int firstVisibleItem, lastVisibleItem;
    /**
     * Skipped unless the app's video autoplay setting is on. It scans the visible range, upper
     * bound exclusive, for information rows with type 0 and moduleName fcvideo. The first such row
     * with a player whose getCurrentState is not 1, 2 or 3 is started, so at most one video starts
     * per call.
     */
    private void setAutoPlay() {
        if(! AppInfoUtils.getVideoAutoPlay(getActivity()))  return;

        // 当前页面可见资讯项中第一条和最后一位
        if (0 == lastVisibleItem) {
            lastVisibleItem = adapter.getItemCount() > 5 ? 5 : adapter.getItemCount();
        }
        List<?> items = adapter.getItems();

        if (items.isEmpty()) return;
        for (int i = this.firstVisibleItem; i < lastVisibleItem; i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;
                if (information.type == 0 && "fcvideo".equals(information.moduleName)) {
                    View itemView = layoutManager.findViewByPosition(i);
                    if (null != itemView) {
                        NewsItemPlayer videoPlayer = itemView.findViewById(R.id.news_player);
                        if (null != videoPlayer    // 播放器不为空, 并且没有播放
                                && videoPlayer.getCurrentState() != 2
                                && videoPlayer.getCurrentState() != 1
                                && videoPlayer.getCurrentState() != 3
                        ) {
                            videoPlayer.startAuto();
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Counts the adapter rows taken by plates before index, ignoring title rows. Information
     * styles and news_service16 add serviceLists.size(); any other plate adds 1. Example: A is an
     * information plate with 4 items and B is a whole plate, so index 2 gives 4 + 1 = 5. Index 0
     * gives 0.
     */
    private int getScrollSize(int index, List<Plates.Plate> data) {
        int scrollY = 0;
        if (index != 0) {
            for (int j = 0; j < index; j++) {
                String plateStyle = data.get(j).templateConf.style;
                if (CommonUtils.isInformationStyle(plateStyle) || "news_service16".equals(plateStyle)) {
                    scrollY += data.get(j).serviceLists.size();
                } else {
                    scrollY++;
                }
            }
        }
        return scrollY;
    }


    /**
     * Runs only while no area code is known and a context exists. Without fine location permission
     * it returns quietly and does not ask. Only an error code of 0 stores the adcode, both here
     * and in ServerConfig.areaCode.
     */
    private void initLocation() {
        if (null == sAreaCode && null != getContext()) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                return;
            }

            AMapLocationListener listener = location -> {
                LogUtils.e("TAGTAG", "定位回调了");
                if (null != location && 0 == location.getErrorCode()) {
                    sAreaCode = location.getAdCode();
                    ServerConfig.areaCode = sAreaCode;
                }
            };

            LbsHelper.getInstance().location(getContext(), listener);
        }
    }

    /**
     * Stops location, cancels pending requests and releases videos before unregistering from
     * EventBus, so none of them calls back into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        LbsHelper.getInstance().destroy();
        disposables.clear();
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * When the page becomes visible again after the auth dialog was left open or cancelled, it
     * reruns the whole refresh-and-auth flow.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dialogCancel) {
            refreshLayout.autoRefresh();
        }
        this.isVisible = isVisibleToUser;
    }

    /**
     * Runs on the io scheduler in getFirstData, so the history database read happens off the main
     * thread. It pairs the read with the plates.
     */
    private PlatesWrap handleHistory(Plates plates) {
        PlatesWrap p = new PlatesWrap();
        p.plates = plates;
        p.historyMap = HistoryHelper.getAllHistory();
        return p;
    }


    /**
     * Runs on the main thread because it touches refreshLayout and the name bar. Null plates or a
     * null list finish the refresh as failed; an empty list sets the footer to no-more-data. In
     * both cases it returns no rows.
     */
    private Items handleSrc(Plates plates, Map<Long, History> historyMap) {
        Items items = new Items();
        if (plates == null || plates.plateList == null) {
            refreshLayout.finishRefresh(false);
            return items;
        }

        if (plates.plateList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return items;
        }

        // The name bar is built from the full list before empty plates are removed below.
        // PagerNavigator keeps this same list object, so those removals also change what it
        // counts.
        initIndicatorMargin(plates.plateList);

        //分页模板id类型及extend（后端调接口请求专题列表拿此数据）
        int size = plates.plateList.size() > 1 ? plates.plateList.size() - 1 : 0;
        // The size expression always picks the last plate, index n-1 when n > 1 and index 0 when n
        // = 1. That plate is the candidate for load-more paging.
        Plates.Plate temp = plates.plateList.get(size);

        if (temp == null || temp.serviceLists == null || temp.serviceLists.size() < 1) {
            plates.plateList.remove(temp);
            //防止从专题列表中取出来的专题 servicelist为空
            for (int i = plates.plateList.size() - 1; i >= 0; i--) {
                // Walks backwards and removes each null or empty plate until one with service
                // items is found and becomes the paged plate. If none qualifies, the morePlate
                // fields keep their earlier values.
                temp = plates.plateList.get(i);
                if (temp != null && temp.serviceLists != null && temp.serviceLists.size() > 0) {
                    morePlateId = temp.plateId;
                    morePlateType = temp.templateConf.style;
                    moreExtendStyle = temp.extendStyle;
                    break;
                } else {
                    plates.plateList.remove(temp);
                }
            }
        } else {
            morePlateId = temp.plateId;
            morePlateType = temp.templateConf.style;
            moreExtendStyle = temp.extendStyle;
        }
        // moreRectCount starts at the number of jx_banner items already shown, so a first plate of
        // 6 gives the next page's first item posInGroup 6.
        if ("jx_banner".equals(morePlateType)) {
            moreRectCount = temp.serviceLists == null ? 0 : temp.serviceLists.size();
        }

        // The template limit sets the page size: "20" gives 20 and "0" gives 10. A non-numeric
        // value is caught and leaves the previous PAGE_SIZE in place.
        try {
            int limit = Integer.parseInt(temp.templateConf.limit);

            if (limit < 1) {
                PAGE_SIZE = 10;
                LogUtils.e("info", "配置的加载更多页数小于1");
            }else PAGE_SIZE = limit;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("info", "配置的加载更多页数错误");

        }

        handlePlates(plates, items, historyMap);
        return items;

    }

    /**
     * 处理板块数据
     */
    private void handlePlates(Plates plates, Items items, Map<Long, History> historyMap) {

        // Each plate adds an optional header row and then its content rows, in list order. The
        // size is read after handleSrc's removals.
        int initSize = plates.plateList.size();

        Set<Map.Entry<Long, History>> entries = historyMap.entrySet();

        // Debug logging of every read-history entry; it expects non-null History values.
        for (Map.Entry<Long, History> longHistoryEntry : entries) {
            Log.d("info", "===history=列表=" + longHistoryEntry.getValue().newsId);
        }

        for (int j = 0; j < initSize; j++) {
            Plates.Plate plate = plates.plateList.get(j);
            String plateStyle = plate.templateConf.style;

            // Plates with neither service items nor topics are skipped, except recommend_matrix,
            // which is added even when empty.
            if (!"recommend_matrix".equals(plateStyle) && (plate.serviceLists == null || plate.serviceLists.isEmpty())
                    && (plate.topicList == null || plate.topicList.isEmpty())) {
                continue;
            }  //防止广告下发的可能是单图文，队列等数据里面不带serviceList

            // A header is added only when isShowHeader is 1 and CommonUtils.needOutTitle accepts
            // the style. news_service16 gets a NewsTitle, any other news_service style gets a
            // DiscoverTitle, and everything else gets a NewsTitle.
            if (plate.isShowHeader == 1 && CommonUtils.needOutTitle(plateStyle)) {
                if (!TextUtils.isEmpty(plateStyle) && "news_service16".equals(plateStyle)) {
                    NewsTitle newsTitle = new NewsTitle();
                    newsTitle.titleName = plate.plateName;
                    newsTitle.plateId = plate.plateId;
                    newsTitle.style = plateStyle;
                    newsTitle.backColor = plate.backColor;
                    if (plate.extendStyle != null) {
                        newsTitle.jxRow = plate.extendStyle.row;
                        newsTitle.jxWH = plate.extendStyle.widthHeight;
                        newsTitle.isMore = plate.extendStyle.isMore;
                    }
                    if (plate.extendStyle != null && !TextUtils.isEmpty(plate.extendStyle.moreAndroidUrl)) {
                        newsTitle.moreAndroidUrl = plate.extendStyle.moreAndroidUrl;
                        newsTitle.moreAndroidParam = plate.extendStyle.moreAndroidParam;
                    }
                    items.add(newsTitle);
                } else if (!TextUtils.isEmpty(plateStyle) && plateStyle.contains("news_service")) {
                    DiscoverTitle discoverTitle = new DiscoverTitle();
                    discoverTitle.typeName = plate.plateName;
                    discoverTitle.backColor = plate.backColor;
                    // "news_service3" splits into "" and "3", so type becomes 3. A bare
                    // "news_service" yields one element because trailing empty strings are
                    // dropped, so type keeps its default.
                    String[] split = plateStyle.split("news_service");
                    if (split.length == 2) {
                        discoverTitle.type = Integer.parseInt(split[1]);
                    }
                    discoverTitle.plateId = plate.plateId;
                    discoverTitle.style = plateStyle;

                    if (plate.extendStyle != null) {
                        discoverTitle.jxRow = plate.extendStyle.row;
                        discoverTitle.jxWH = plate.extendStyle.widthHeight;
                    }
                    if (plate.extendStyle != null && !TextUtils.isEmpty(plate.extendStyle.moreAndroidUrl)) {
                        discoverTitle.moreAndroidUrl = plate.extendStyle.moreAndroidUrl;
                        discoverTitle.moreAndroidParam = plate.extendStyle.moreAndroidParam;
                    }
                    if (plate.extendStyle != null) {
                        discoverTitle.isMore = plate.extendStyle.isMore;
                    }

                    items.add(discoverTitle);
                } else {
                    NewsTitle newsTitle = new NewsTitle();
                    newsTitle.titleName = plate.plateName;
                    newsTitle.plateId = plate.plateId;
                    // A fccommunityTopic component replaces the title's style, so a different
                    // title binder is chosen than the plate style would pick.
                    if (!TextUtils.isEmpty(plate.otherComponent) && "fccommunityTopic".equals(plate.otherComponent)) {
                        newsTitle.style = plate.otherComponent;
                    } else {
                        newsTitle.style = plateStyle;
                    }
                    newsTitle.backColor = plate.backColor;
                    if (plate.extendStyle != null) {
                        newsTitle.jxRow = plate.extendStyle.row;
                        newsTitle.jxWH = plate.extendStyle.widthHeight;
                        newsTitle.isMore = plate.extendStyle.isMore;
                    }
                    if (plate.extendStyle != null && !TextUtils.isEmpty(plate.extendStyle.moreAndroidUrl)) {
                        newsTitle.moreAndroidUrl = plate.extendStyle.moreAndroidUrl;
                        newsTitle.moreAndroidParam = plate.extendStyle.moreAndroidParam;
                    }
                    items.add(newsTitle);
                }
            } else {
                // With no header, each jx_banner plate after the first gets a NewsDecoration row
                // as a separator.
                if ("jx_banner".equals(plateStyle)) {
                    if (j > 0) {
                        items.add(new NewsDecoration());
                    }
                }
            }

            if (CommonUtils.isInformationStyle(plateStyle)) {
                for (int k = 0; k < plate.serviceLists.size(); k++) {
                    Information information = plate.serviceLists.get(k);
                    // Each item gets this fragment's plateId as pid, not the plate's own id, and
                    // the audio event handlers filter on that value.
                    information.pid = plateId; //每个 item 设置 plateid
                    if (TextUtils.isEmpty(information.style)) {  //单图文时候数据接口不给style,但是需要" imgLink "去请求。只能用专题下style
                        information.style = plateStyle;
                    } else {

                        // The new style depends only on the item: inside either round plate,
                        // news_right_img becomes round_right_43 and news_list becomes
                        // round_left_43.
                        if ("round_left_43".equals(plateStyle) && "news_right_img".equals(information.style)) {
                            information.style = "round_right_43";//左右切换
                        } else if ("round_right_43".equals(plateStyle) && "news_list".equals(information.style)) {
                            information.style = "round_left_43";
                        } else if ("round_left_43".equals(plateStyle) && "news_list".equals(information.style)) {
                            information.style = "round_left_43";
                        } else if ("round_right_43".equals(plateStyle) && "news_right_img".equals(information.style)) {
                            information.style = "round_right_43";
                        }

                    }
                    addRectInfoIfNecessary(plateStyle, plate.extendStyle, k, information);
                    // Marks items found in the read-history map before they are shown.
                    HistoryHelper.setReadState(historyMap, information);
                    items.add(information);
                }
            } else if ("news_service16".equals(plateStyle)) {
                // Shows at most row×col items: row "2" and col "4" give 8, so 10 items show 8. A
                // parse failure or a null extendStyle is caught and keeps the full count.
                int rowSize = plate.serviceLists.size();
                try {
                    rowSize = Integer.parseInt(plate.extendStyle.row) * Integer.parseInt(plate.extendStyle.col);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int size = rowSize < plate.serviceLists.size() ? rowSize : plate.serviceLists.size();
                for (int k = 0; k < size; k++) {
                    Information information = plate.serviceLists.get(k);
                    information.style = plateStyle;
                    addRectInfoIfNecessary(plateStyle, plate.extendStyle, k, information);
                    items.add(information);
                }
            } else {
                // Every other style becomes one row holding the whole plate, and its binder lays
                // out the plate's contents.
                items.add(plate);
            }
        }
    }

    /**
     * Gives grid items their InformationExtend: posInGroup plus how many cells share a line, which
     * the span lookup reads. Other styles are left untouched. For jx_banner and news_service16, a
     * widthHeight that fails to parse after row succeeds keeps the parsed row with a ratio of 1.0.
     */
    private void addRectInfoIfNecessary(String plateStyle, Plates.ExtendStyle extendStyle, int k, Information information) {
        // 多图文中的矩形banner信息
        if ("jx_banner".equals(plateStyle)) {
            int row = 1;
            float widthHeight = 1.0f;
            try {
                if (extendStyle != null) {
                    row = Integer.parseInt(extendStyle.row);
                    widthHeight = Float.parseFloat(extendStyle.widthHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = k;
            information.informationExtend.row = row;
            information.informationExtend.widthHeight = widthHeight;
        } else if ("three_image".equals(plateStyle)) {
            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = k;
            information.informationExtend.row = 3;
        } else if ("live_horizontally".equals(plateStyle) || "live_vertical".equals(plateStyle)) {
            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = k;
            information.informationExtend.row = 2;
            // The live ratio accepts "w:h" or a plain number: "16:9" gives about 1.78 and "1.5"
            // gives 1.5. "16:" splits to one element and stays 1.0. Only NumberFormatException is
            // caught here.
            float s = 1.0f;
            try {
                if (extendStyle != null && !TextUtils.isEmpty(extendStyle.widthHeight)) {
                    if (extendStyle.widthHeight.contains(":")) {
                        String[] split = extendStyle.widthHeight.split(":");
                        if (split.length > 1) {
                            float l = Float.parseFloat(split[0]);
                            float r = Float.parseFloat(split[1]);
                            s = l / r;
                        }
                    } else {
                        s = Float.parseFloat(extendStyle.widthHeight);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            information.informationExtend.widthHeight = s;
        } else if ("news_service16".equals(plateStyle)) {

            int row = 1;
            float widthHeight = 1.0f;
            try {
                if (extendStyle != null) {
                    row = Integer.parseInt(extendStyle.row);
                    widthHeight = Float.parseFloat(extendStyle.widthHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = k;
            information.informationExtend.row = row;
            information.informationExtend.widthHeight = widthHeight;
        }
    }

    /**
     * 模拟相对居中
     */
    private void initIndicatorMargin(List<Plates.Plate> plateList) {
        // Spreads the space left after the plate names across the name bar. Each name is measured
        // at 18dp text plus a 10dp gap, and the sum is taken from the window width minus 6dp.
        int mWindowWidth = UIUtils.getWindowWidth(getContext());
        mWindowWidth = mWindowWidth - UIUtils.dip2px(getContext(), 6);//左右外边距总和
        int mMarginDivide = UIUtils.dip2px(getContext(), 10);
        final int TEXT_SIZE = 18;

        Paint paint = new Paint();
        paint.setTextSize(UIUtils.dip2px(getContext(), TEXT_SIZE));
        int total = 0;
        int moreTextLength = 0;
        for (Plates.Plate plate : plateList) {
            int width1 = (int) paint.measureText(plate.plateName);
            total += (width1 + mMarginDivide);
            if (plate.plateName.length() > 4) {
                moreTextLength += (plate.plateName.length() - 4);
            }
        }
        // Names longer than 4 characters add 1dp per extra character to each margin, so "ABCDEF"
        // adds 2dp.
        int moreTextWidth = UIUtils.dip2px(getContext(), 1.0f * moreTextLength);
        int lastWidth = mWindowWidth - total;
        if (moreTextLength == 0) {
            lastWidth = lastWidth - UIUtils.dip2px(getContext(), 1);//最后留出1dp
        }
        // The leftover is cut into count+1 shares; each end gets a full share on its outer side
        // and half shares inward. Example: leftover 159 with 3 plates gives shares of 39, so the
        // first title is left 39 right 19, the middle 19/19, and the last 19/39. No margins are
        // added when nothing is left over.
        if (lastWidth > 0) {
            int divideNum = plateList.size() + 1;
            for (int i = 0; i < plateList.size(); i++) {
                IndicatorMarginResp resp = new IndicatorMarginResp();
                if (plateList.size() == 1) {
                    resp.rightMargin = lastWidth / divideNum;
                    resp.leftMargin = lastWidth / divideNum;
                } else if (i == 0) {
                    resp.leftMargin = lastWidth / divideNum + moreTextWidth;
                    resp.rightMargin = (lastWidth / divideNum) / 2 + moreTextWidth;
                } else if (i == plateList.size() - 1) {
                    resp.leftMargin = (lastWidth / divideNum) / 2 + moreTextWidth;
                    resp.rightMargin = lastWidth / divideNum;
                } else {
                    resp.leftMargin = (lastWidth / divideNum) / 2 + moreTextWidth;
                    resp.rightMargin = (lastWidth / divideNum) / 2 + moreTextWidth;
                }
                marginRespList.add(resp);
            }
        }

        initIndicatorAndPager(plateList);
    }

    /**
     * 初始化MagicIndicator
     */
    private void initIndicatorAndPager(List<Plates.Plate> plates) {
        // A new navigator is built on every load; skim-over mode is switched on for it.
        pagerNavigator = new PagerNavigator(plates);
        CommonNavigator c = new CommonNavigator(getContext());
        c.setSkimOver(true);
        c.setAdapter(pagerNavigator);
        magicIndicator.setNavigator(c);
    }

    /**
     * Supplies one title view per plate. It holds the caller's list object itself, so later
     * changes to that list show up in getCount.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private final List<Plates.Plate> categoryList;

        PagerNavigator(List<Plates.Plate> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            return this.categoryList == null ? 0 : this.categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {

            // Selected titles are white and others grey. The wrapper applies the margin entry for
            // this index and the theme colour.
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            simplePagerTitleView.setSelectedColor(Color.WHITE);
            simplePagerTitleView.setNormalColor(0xFF9B9B9B);
            simplePagerTitleView.setText(categoryList.get(index).plateName);
            NewsTagTitleView titleView = new NewsTagTitleView(context, marginRespList, index);
            titleView.setThemeColor(themeColor);
            titleView.setInnerTitleView(simplePagerTitleView);
            titleView.setOnClickListener(v -> {
                if (null == categoryList || categoryList.size() == 0) return;
                if (index >= categoryList.size()) return;
                recyclerView.stopScroll();
                // Turns the plate index into an adapter position, adding for title rows. A is an
                // information plate with 4 items and B is a whole plate: index 2 gives 5, then 6,
                // then 6 + (2 - 1) = 7. An index whose preceding plates take one row gives 1, then
                // 2, then 2. Index 0 stays 0.
                int scrollSize = getScrollSize(index, categoryList);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (scrollSize != 0) {//三图等会出现不能跳到相同item问题
                    scrollSize = scrollSize + 1;
                }
                if (scrollSize >= 2) {
                    scrollSize = scrollSize + (index - 1);
                }

                // An offset of 0 puts the target row at the top; the bar is then reselected
                // directly because the scroll listener may not land on a title.
                layoutManager.scrollToPositionWithOffset(scrollSize, 0);
                magicIndicator.getNavigator().notifyDataSetChanged();
                magicIndicator.onPageSelected(index);

            });
            return titleView;
        }

        /**
         * Linear search by plateId; an unknown id returns 0, which selects the first title.
         */
        private int indexTitle(int plateId) {
            if (categoryList != null) {
                for (int i = 0; i < categoryList.size(); i++) {
                    Plates.Plate bean = categoryList.get(i);
                    if (bean.plateId == plateId) {
                        return i;
                    }
                }
            }

            return 0;
        }


        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn under the titles; only the title colours show which one is
            // selected.
            return null;
        }
    }

    /**
     * Cancel closes the dialog. Under a TMNewsMainCallback parent it scrolls the parent to item 0
     * and ends the refresh; otherwise a TMNewsNavigateCallback activity finishes navigation. A
     * submitted code goes back through checkAuth as a user click.
     */
    private AuthCodeDialog.OnAuthCodeListener onAuthCodeListener = new AuthCodeDialog.OnAuthCodeListener() {
        @Override
        public void onAuthCancel() {
            if (dialog != null) dialog.dismiss();

            if (getParentFragment() instanceof TMNewsMainCallback) {
                ((TMNewsMainCallback) getParentFragment()).scrollItem(0, true);
                refreshLayout.finishRefresh();
            } else if (getActivity() instanceof TMNewsNavigateCallback) {
                ((TMNewsNavigateCallback) getActivity()).finishNavigate();
            }
        }

        @Override
        public void onAuthEnsure(String code) {
            checkAuth(true, code);
        }
    };

    private void showDialog() {
        // Set before the visibility check, so a page hidden while auth fails still retries once it
        // is shown.
        dialogCancel = true;

        if (!getUserVisibleHint()) return;

        // One dialog is created and then reused for later prompts.
        if (dialog == null) {
                    dialog = new AuthCodeDialog(getContext())
                            .setOnAuthCodeListener(onAuthCodeListener);

        }
        // The list is emptied so no plate content remains on screen behind the dialog.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissDialog() {
        dialogCancel = false;
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Verifies the code for this plate and, on success, loads the first page.
     */
    private void checkAuth(boolean isCheckClick, String authCode) {

        Disposable disposable = Api.getInstance().service
                .checkAuthorizeCode(plateId, authCode)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // Runs on the io thread. Only code 200 caches a new or changed code and adopts
                    // it as authorizeCode; 201 is accepted below but nothing is saved.
                    if (result != null && result.code == 200) { //code == 200成功，其它失败
                        if (!TextUtils.isEmpty(authCode)) {
                            if (!TextUtils.equals(authorizeCode, authCode)) { //以前未存本地的plateId的code 或者 本地存在的而且和之前的code号不一样(相当于覆盖本地)
                                AuthCodeUtils.saveCode(getContext(), plateId, authCode);
                            }
                        }
                        authorizeCode = authCode;
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // 200 or 201 closes the dialog and loads the list; any other result code
                    // neither loads nor prompts.
                    if (result != null && (result.code == 200 || result.code == 201)) {
                        dismissDialog();
                        getFirstData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh();
                    // NetDataUtil error code 500 opens the auth dialog, with a toast only when the
                    // user submitted the code. Any other error only shows a toast.
                    if (NetDataUtil.getErrorCode(throwable) == 500) {
                        showDialog();
                        if (isCheckClick) {
                            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                        }
                    } else {
                        ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Requests page 1 of the plate's index list. History is read on io, and the rows are built on
     * the main thread because handleSrc touches views.
     */
    private void getFirstData() {

        Disposable disposable = Api.getInstance().service.getIndexList(plateId, userId, sAreaCode, 1)
                .subscribeOn(Schedulers.io())
                .map(this::handleHistory)
                .observeOn(AndroidSchedulers.mainThread())
                .map(pw -> handleSrc(pw.plates, pw.historyMap))
                .subscribe(items -> {
                    // A new first page restarts paging at 2 and replaces all rows, dropping
                    // anything added by load-more.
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
     * Appends the next page of the paged plate. The user id is read again on each call.
     */
    private void loadMore() {

        int authorId = ServerConfig.getUserId(getActivity());

        Disposable disposable = Api.getInstance().service.getInformationList(morePlateId, mPage, authorId, PAGE_SIZE, 1, null, sAreaCode)
                .subscribeOn(Schedulers.io())
                .map(ir -> {
                    InformationResWrap p = new InformationResWrap();
                    p.informationRes = ir;
                    p.historyMap = HistoryHelper.getAllHistory();
                    return p;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ir -> {
                    InformationRes informationRes = ir.informationRes;
                    // A null list fails the load without advancing mPage, so the next attempt asks
                    // for the same page.
                    if (informationRes.page.list == null) {
                        refreshLayout.finishLoadMore(false);
                        return;
                    }


                    Items items = (Items) adapter.getItems();
                    if (!informationRes.page.list.isEmpty()) {
                        // Information styles are appended as separate rows, with the same style
                        // mapping as handlePlates. Other styles wrap the whole page in a new Plate
                        // that becomes one row.
                        if (CommonUtils.isInformationStyle(morePlateType)) {
                            Map<Long, History> historyMap = ir.historyMap;
                            for (int i = 0; i < informationRes.page.list.size(); i++) {   //加载更多追加到 items 里
                                Information information = informationRes.page.list.get(i);
                                if (TextUtils.isEmpty(information.style)) {
                                    information.style = morePlateType;
                                } else {

                                    if ("round_left_43".equals(morePlateType) && "news_right_img".equals(information.style)) {
                                        information.style = "round_right_43";//左右切换
                                    } else if ("round_right_43".equals(morePlateType) && "news_list".equals(information.style)) {
                                        information.style = "round_left_43";
                                    } else if ("round_left_43".equals(morePlateType) && "news_list".equals(information.style)) {
                                        information.style = "round_left_43";
                                    } else if ("round_right_43".equals(morePlateType) && "news_right_img".equals(information.style)) {
                                        information.style = "round_right_43";
                                    }

                                }

                                // posInGroup continues from moreRectCount: 6 earlier items make
                                // this page's indices 6, 7 and so on.
                                addRectInfoIfNecessary(morePlateType, moreExtendStyle, moreRectCount + i, information);
                                HistoryHelper.setReadState(historyMap, information);
                                items.add(information);
                            }
                            if ("jx_banner".equals(morePlateType)) {
                                moreRectCount += informationRes.page.list.size();
                            }
                        } else {
                            Plates.Plate plate = new Plates.Plate();
                            plate.serviceLists = informationRes.page.list;
                            items.add(plate);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // The page advances even when the list was empty. With totalPage 3, loading
                    // page 3 makes mPage 4 and ends paging; otherwise the footer closes after 300
                    // ms.
                    mPage += 1;
                    if (mPage > informationRes.page.totalPage) {//加载更多没数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(300);
                    }
                }, throwable -> {
                    refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the shared video manager when the page returns.
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onPause() {
        // Pauses the shared video manager only when ServerConfig reports that an item player is
        // playing.
        if (ServerConfig.itemPlayerPlaying)
            GSYVideoManager.onPause();
        super.onPause();
    }

    /**
     * Only events for this fragment's plate are handled. A row matches when informationId and
     * plateId both equal the event's values. The previous item is reset and the new one is marked
     * playing, with the whole list scanned for both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioChange(AudioChangeEvent state) {
        if (state.pid != plateId) return;

        List<?> items = adapter.getItems();
        if (items.isEmpty()) return;

        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;

                //刷新 上条播放的item 判断音频新闻已经播放过
                if (state.lastAudioPlateId > 0 && information.informationId == state.lastAudioPlateId && information.plateId == state.lastPlateId) {
                    //判断不为空已经播放过修改小喇叭状态 停止
                    changeItemsAudioState(i, false, information.contentAudioUrl);
                    information.isPlaying = false;
                }

                //刷新 当前点击的音频新闻的item位置 将小喇叭状态变为正在播放
                if (information.informationId == state.nowPlayingAudioPlateId && information.plateId == state.nowPlateId) {
                    changeItemsAudioState(i, true, information.contentAudioUrl);
                    information.isPlaying = true;
                }
            }
        }
    }


    /**
     * Marks every matching item stopped and hides the MusicPlayer floating view. It does not stop
     * at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseAudio(ReleasePlayerEvent state) {
        if (state.pid != plateId) return;

        List<?> items = adapter.getItems();
        if (items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;

                if (information.informationId == state.nowPlayingAudioPlateId && information.plateId == state.nowPlateId) {
                    changeItemsAudioState(i, false, information.contentAudioUrl);
                    information.isPlaying = false;
                    MusicPlayer.getInstance().hideFloatingView(getActivity());
                }
            }
        }
    }

    /**
     * Applies the event's playing flag to the first matching item only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioState(AudioStateEvent state) {
        if (state.pid != plateId) return;

        List<?> items = adapter.getItems();
        if (items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;

                if (information.informationId == state.nowPlayingAudioPlateId && information.plateId == state.nowPlateId) {
                    changeItemsAudioState(i, state.isPlaying, information.contentAudioUrl);
                    information.isPlaying = state.isPlaying;
                    return;
                }
            }
        }
    }


    /**
     * Resets the first item that matches the old playing ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioChangePlate(AudioReleasePlateEvent state) {
        if (state.pid != plateId) return;

        List<?> items = adapter.getItems();
        if (items.isEmpty()) return;

        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;

                if (information.informationId == state.oldPlayingAudioPlateId && information.plateId == state.oldPlateId) {
                    changeItemsAudioState(i, false, information.contentAudioUrl);
                    information.isPlaying = false;
                    return;
                }
            }
        }
    }


    // 播放音频时 更改播放状态图封面动画
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioChangeSource(String event) {
        //只显示新闻频道传过来的数据
        if (AudioPlayer.getInstance(getActivity()).getPid() != plateId) return;
        // Any String posted on the bus reaches this handler, so it acts only on this one value and
        // only when AudioPlayer's pid is this plate.
        if (TextUtils.isEmpty(event) || !"audio_player_host_is_tvradio".equals(event)) return;

        List<?> items = adapter.getItems();
        if (items.isEmpty()) return;

        int playingId = AudioPlayer.getInstance(getActivity()).getPlayingAudioPlateId();
        int oldPlateId = AudioPlayer.getInstance(getActivity()).getNowPlateId();
        // Ids of 0 or below mean nothing is playing, so the scan is skipped.
        if (playingId <= 0 || oldPlateId <= 0) return;
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof Information) {
                Information information = (Information) object;

                if (information.informationId == playingId && information.plateId == oldPlateId) {
                    information.isPlaying = false;
                    // The player is reset before the icon changes, and only the first match is
                    // handled.
                    AudioPlayer.getInstance(getActivity()).reset();
                    changeItemsAudioState(i, false, information.contentAudioUrl);
                    return;
                }
            }
        }
    }

    // 修改动画状态
    private void changeItemsAudioState(int i, boolean isPlaying, String audioUrl) {
        // Only rows that are currently laid out are redrawn; callers also set
        // information.isPlaying. Items without an audio URL are skipped. The row layout is
        // expected to contain image_audio and audio_state.
        if (i < 0 || TextUtils.isEmpty(audioUrl)) return;
        View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
        if (itemView != null) {
            ImageView image_audio = itemView.findViewById(R.id.image_audio);
            TextView audio_state = itemView.findViewById(R.id.audio_state);
            // The icon and label always take the theme colour, whether playing or stopped.
            image_audio.setColorFilter(ServerConfig.getThemeColor(getActivity()));
            audio_state.setTextColor(ServerConfig.getThemeColor(getActivity()));

            if (isPlaying) {
                image_audio.setImageResource(R.mipmap.tm_qing_news_items_playing_icon);
                audio_state.setText("暂停");
            } else {
                image_audio.setImageResource(R.mipmap.tm_qing_news_items_play_default_icon);
                audio_state.setText("播报");
            }
        }
    }
}
