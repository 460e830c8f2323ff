/*
 * Shows one news plate as a scrolling feed of mixed item types. On each pull-to-refresh, the code
 * starts a one-time location lookup and checks the plate's authorization code with the server. A
 * code of 200 or 201 loads the plate index through getFirstData. An error code of 500 opens the
 * code dialog instead. handleSrc and handlePlates flatten the returned plates into headers,
 * spacers, whole plates and single Information items, which a 60-span grid renders. The last plate
 * becomes the source for load-more paging, kept in the more* fields and mPage. Scroll, back-key
 * and EventBus handlers control video release, autoplay, auto-scrolling child lists, audio play
 * marks and the title bar color.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.callback.AudioChangeEvent;
import com.pelnelix.ventures.tm_qing_news.callback.ReleasePlayerEvent;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsNavigateCallback;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.AuthCodeUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.db.History;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.lbs.LbsHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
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
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class TMSearchPageFragment extends TMFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int plateId;
    /**
     * Not final: handleSrc overwrites it from the last plate's templateConf.limit. Being static,
     * it is shared by every instance, so the most recent first-page load of any instance sets the
     * page size that loadMore sends.
     */
    private static int PAGE_SIZE = 10;
    /**
     * 60 divides evenly by 2 and 3, so three_image items take 20 spans (three per row), live items
     * take 30 (two per row), and jx_banner with row 4 takes 15.
     */
    private static final int SPAN_COUNT = 60;
    /**
     * Static, so once any instance receives a successful location, initLocation returns early for
     * every later refresh. Both list requests pass it, and it is null until then.
     */
    private static String sAreaCode;
    /**
     * Load-more state copied from the last plate by handleSrc. moreRectCount is the running
     * posInGroup offset for jx_banner items, so that items from later pages continue numbering
     * after the first page's items.
     */
    private Plates.ExtendStyle moreExtendStyle;
    private int moreRectCount;

    private Disposables disposables = new Disposables();
    /**
     * True while an authorization dialog is pending. showDialog sets it and dismissDialog clears
     * it. setUserVisibleHint uses it to re-run the refresh when the fragment becomes visible
     * again.
     */
    private boolean dialogCancel;
    /**
     * Holds the last code the server answered with 200. Each refresh sends it again, so it starts
     * as null and the first check goes out with no code.
     */
    private String authorizeCode;
    private AuthCodeDialog dialog;

    /**
     * Page number sent by loadMore. It starts at 2 and is reset to 2 after every first-page load,
     * because the last plate's own serviceLists from the index response are already shown. It is
     * incremented after each successful load-more.
     */
    private int mPage = 2;
    private MultiTypeAdapter adapter;
    /**
     * Stays -1 until handleSrc picks the last plate of an index response.
     */
    private int morePlateId = -1;
    private String morePlateType;
    private GridLayoutManager layoutManager;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView. It reacts to login
     * changes by refreshing the head view built from the app config.
     */
    private TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // Updates the tracking user first, then reloads the head view's menu and point
            // display. The null check covers a login before any head view exists.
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
    /**
     * Created in both onViewCreated and onActivityCreated. The later instance replaces the earlier
     * one and is the one the config callback, login listener and uploadMenu act on.
     */
    private TMMainHeadView headView;
    /**
     * Container into which the head view inserts the config-driven header once the app config
     * arrives.
     */
    private FrameLayout mFrameHead;
    /**
     * Read from the boolean "hide_title" key of the androidParam JSON argument. It is false when
     * that key is absent or not a JSON boolean.
     */
    private boolean mHideTitle;
    private FrameLayout titleContainer;
    /**
     * The activity window, fetched lazily by changeHeadColor so that status bar flags can be set
     * on its decor view.
     */
    private Window window;

    public TMSearchPageFragment() {

    }

    /**
     * Only inflates the layout. All lookups and wiring wait for onViewCreated, where the view
     * hierarchy exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_qing_news_page_search_fragment, container, false);
        return view;
    }

    /**
     * The order matters. getAndroidParam must run before the title visibility check, which reads
     * mHideTitle, and before autoRefresh, which needs plateId. The adapter must exist before
     * autoRefresh, because the refresh chain ends in adapter.setItems.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NewsUtils.initModule(getContext());
        // When the host activity can hide its own title, it does so, since this fragment draws its
        // own title container.
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }
        mFrameHead = view.findViewById(R.id.frame_title_head);

        headView = new TMMainHeadView(this);
        titleContainer = view.findViewById(R.id.title_container);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView = view.findViewById(R.id.recycler_view);
        getAndroidParam(view.getContext());
        CommonUtils.initTitleBar(getActivity(), titleContainer);

        // Registers the @Subscribe methods below. onDestroyView unregisters them, so each view
        // creation is paired with exactly one registration.
        EventBus.getDefault().register(this);
        //判断是否全局隐藏导航栏
        if (mHideTitle) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
        // Triggers the refresh listener set in initRefreshAndLoad, which starts the location
        // lookup and the authorization check that leads to the first data load.
        refreshLayout.autoRefresh();
        //此页面不一定会显示头部，屏蔽掉后视频返回问题
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on back key-down while a video is full screen. In every other case it
            // returns false, so normal back handling continues.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && GSYVideoManager.isFullState(getActivity())) {
                //监听返回  防止返回 全屏后quit 没有释放
                if (lastVisibleItem == 0) {
                    lastVisibleItem = adapter.getItemCount() > 5 ? 5 : adapter.getItemCount();
                }
                for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                    View viewByPosition = layoutManager.findViewByPosition(i);
                    if (viewByPosition != null) {
                        NewsItemPlayer gsyVideoPlayer = viewByPosition.findViewById(R.id.news_player);
                        if (gsyVideoPlayer != null) {
                            // The first laid-out NewsItemPlayer found in the range leaves full
                            // screen. The event is consumed even when no player is found, so the
                            // back press never reaches the activity while in full screen.
                            gsyVideoPlayer.onBackFullscreen();
                            return true;
                        }
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Registers the login listener and fetches the app config. On success the config is stored in
     * AppConfiger and the head view is added into mFrameHead. A null config or a missing config is
     * only logged, and errors are only printed. The disposable joins the set that onDestroyView
     * clears.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewsUtils.initModule(getContext());
        TMLoginManager.registerLoginChangeListener(mOnLoginListener);
        headView = new TMMainHeadView(this);
        //获取配置文件
        Disposable disposable = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null && data.config != null) {
                        AppConfiger configer = AppConfiger.getInstance();
                        configer.saveConfig(getContext(), data.config);
                        headView.addHeadView(data.config, mFrameHead);
                    } else {
                        LogUtils.e("config", "app config error");
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Resolves plateId in a fixed order. First comes the int argument "plate_id". If that is 0,
     * the numeric "plate_id" in the androidParam JSON is used. If still 0, plateId4 from the
     * stored base config is parsed as an int. For example, a plate_id argument of 0 with
     * androidParam {"plate_id":12} gives 12.
     */
    private void getAndroidParam(Context context) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            plateId = arguments.getInt("plate_id", 0);
            //获取拓展参数
            String androidParam = arguments.getString("androidParam");
            if (!TextUtils.isEmpty(androidParam)) {
                JsonObject jsonObject = new Gson().fromJson(androidParam, JsonObject.class);
                if (jsonObject.has("hide_title")) {
                    // Only a real JSON boolean is accepted. {"hide_title":"true"} is a string and
                    // leaves mHideTitle false.
                    if (jsonObject.get("hide_title").isJsonPrimitive() && jsonObject.get("hide_title").getAsJsonPrimitive().isBoolean()) {
                        mHideTitle = jsonObject.get("hide_title").getAsBoolean();
                    }
                }
                if (plateId == 0 && jsonObject.has("plate_id")) {
                    if (jsonObject.get("plate_id").isJsonPrimitive() && jsonObject.get("plate_id").getAsJsonPrimitive().isNumber()) {
                        plateId = jsonObject.get("plate_id").getAsInt();
                    }
                }
            }
        }
        // If plateId4 is not a valid integer, the exception is printed and plateId stays 0, which
        // is then sent as-is to the server.
        if (plateId == 0) {
            String appStyleConfig = TMSharedPUtil.getTMBaseConfigString(context);
            BottomConfig bottomConfig = new Gson().fromJson(appStyleConfig, BottomConfig.class);
            try {
                //默认第四频道为新闻频道
                plateId = Integer.parseInt(bottomConfig.plateId4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Content stays scrollable and touchable during both refresh and load-more, and is allowed
        // to scroll after a load finishes.
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        //刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            //获取位置信息
            initLocation();
            // Runs right after initLocation without waiting for its callback, so this check, and
            // the data load it leads to, can still go out with a null sAreaCode.
            checkAuth(false, authorizeCode);
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            //没有子模板的内容
            if (TextUtils.isEmpty(morePlateType)) {
                return;
            }
            // For these template styles the footer switches straight to no-more-data and no
            // request is made. The contains() checks match every news_banner and news_service
            // variant, including news_service16.
            if ("news_express".equals(morePlateType) || morePlateType.contains("news_banner") || morePlateType.contains("news_service") || "sliding_banner".equals(morePlateType) || "roll_up_down".equals(morePlateType) || "recommend_matrix".equals(morePlateType) || "slow_live".equals(morePlateType) || "slide_three_image".equals(morePlateType)
                    || "no_img".equals(morePlateType)) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                loadMore();
            }
        });
    }

    /**
     * Sets up a 60-span vertical grid whose span lookup reads each item's style. It also sets up
     * the multi-type adapter, a spacing decoration and the scroll listener that handles images,
     * video and auto-scrolling child lists.
     */
    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items that are not Information, such as titles, spacers and whole plates, fall
                // through and take the full 60 spans.
                Items items = (Items) adapter.getItems();
                Object item = items.get(position);
                if (item instanceof Information) {
                    Information information = (Information) item;
                    if ("jx_banner".equals(information.style) || "news_service16".equals(information.style)) {
                        // Uses the row value that addRectInfoIfNecessary stored for these styles.
                        // Row 1 takes all 60 spans, and row 5 gives five items of 12 spans on each
                        // line.
                        return SPAN_COUNT / information.informationExtend.row;
                    } else if ("three_image".equals(information.style)) {
                        return SPAN_COUNT / 3;
                    } else if ("live_horizontally".equals(information.style) || "live_vertical".equals(information.style)) {
                        return SPAN_COUNT / 2;
                    }
                }
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // Registers every item type. The color callback recolors the title only while this
        // fragment is visible, so an off-screen page does not change the activity's title bar.
        CommonUtils.registerAll(adapter, (startColor, endColor, fraction) -> {
            if (isVisible) {
                changeHeadColor(startColor, endColor, fraction, plateId);
            }
        });
        recyclerView.addItemDecoration(new NewsRectBannerSpace(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list moves and resumed at idle. setAutoPlay
                // then runs on every scroll-state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //图片延迟加载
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
                // These positions feed the back-key handler and setAutoPlay.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的position
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG，且已滑出可见范围
                    if (GSYVideoManager.instance().getPlayTag().equals(BaseVideoViewHolder.TAG) && (position < firstVisibleItem || position > lastVisibleItem)) {
                        // is_full skips exactly one release after leaving full screen. While full
                        // screen, it is set to true. On the next off-screen scroll out of full
                        // screen, release is skipped and the flag is reset to false. The scroll
                        // after that releases the video.
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            if (!is_full) {
                                GSYVideoManager.releaseAllVideos(); //释放掉视频
                            }
                            is_full = false;
                        } else {
                            is_full = true;
                        }
                    }
                }
                // Passes the scroll distance to every auto-scrolling child list whose plate has a
                // non-zero slide. findViewByPosition returns null for positions that are not laid
                // out, so only on-screen plates receive it.
                List items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof Plates.Plate) {
                        // 有滚动效果的板块
                        if (((Plates.Plate) item).slide != 0) {
                            View view = layoutManager.findViewByPosition(i);
                            if (view != null) {
                                AutoPollRecyclerView autoPollRecyclerView = view.findViewById(R.id.auto_recycler);
                                if (autoPollRecyclerView != null) {
                                    autoPollRecyclerView.start(dy);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean is_full;
    /**
     * Package-private and 0 until the first onScrolled call. Both the back-key handler and
     * setAutoPlay treat a lastVisibleItem of 0 as "not yet scrolled".
     */
    int firstVisibleItem;
    int lastVisibleItem;
    private int recyclerState = RecyclerView.SCROLL_STATE_IDLE;

    //如果是刷新或者首次进入，当前页面恢复直接播放
    private void setAutoPlay() {
        // Does nothing unless the user's video autoplay setting is on.
        if (!AppInfoUtils.getVideoAutoPlay(getActivity())) {
            return;
        }
        if (lastVisibleItem == 0) {
            lastVisibleItem = adapter.getItemCount() > 5 ? 5 : adapter.getItemCount();
        }
        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        // Scans the visible range, with lastVisibleItem excluded. It starts at most one video: the
        // first type-0 "fcvideo" item with a laid-out player that is not already active. The break
        // stops the loop after that one.
        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            Object item = items.get(i);
            if (item instanceof Information) {
                Information information = (Information) item;
                if (information.type == 0) {
                    if ("fcvideo".equals(information.moduleName)) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view != null) {
                            NewsItemPlayer player = view.findViewById(R.id.news_player);
                            if (player != null) {
                                // 不在播放、准备或缓冲状态时才自动播放
                                if (player.getCurrentState() != 2 && player.getCurrentState() != 1 && player.getCurrentState() != 3) {
                                    player.startAuto();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests a location at most until one succeeds. A result with error code 0 stores its area
     * code both in sAreaCode and in the config ServerConfig.areaCode. A failed or null result
     * leaves sAreaCode null, so the next refresh tries again.
     */
    private void initLocation() {
        if (sAreaCode != null) {
            return;
        }
        AMapLocationListener aMapLocationListener = amapLocation -> {
            LogUtils.e("TAGTAG", "定位回调了");
            if (amapLocation == null) {
                return;
            }
            if (amapLocation.getErrorCode() == 0) {
                String code = amapLocation.getAdCode();
                sAreaCode = code;
                com.pelnelix.ventures.tm_qing_news.config.ServerConfig.areaCode = sAreaCode;

            }
        };
        LbsHelper.getInstance().location(getContext(), aMapLocationListener);

    }

    /**
     * dialogCancel is set before the visibility check. Even when the fragment is hidden and no
     * dialog is shown, setUserVisibleHint will run a refresh once the fragment becomes visible,
     * and that refresh can bring the dialog back.
     */
    private void showDialog() {
        dialogCancel = true;
        if (!getUserVisibleHint()) {
            return;
        }
        // The dialog and its listener are created once and reused for every later failed check.
        if (dialog == null) {
            dialog = new AuthCodeDialog(getContext())
                    .setOnAuthCodeListener(new AuthCodeDialog.OnAuthCodeListener() {
                        @Override
                        public void onAuthCancel() {
                            // Cancel closes the dialog, then leaves the page. Under a
                            // TMNewsMainCallback parent it scrolls the parent to item 0 and ends
                            // the refresh. Under a TMNewsNavigateCallback activity it finishes the
                            // navigation.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (getParentFragment() instanceof TMNewsMainCallback) {
                                ((TMNewsMainCallback) getParentFragment()).scrollItem(0, true);
                                refreshLayout.finishRefresh();
                            } else if (getActivity() instanceof TMNewsNavigateCallback) {
                                ((TMNewsNavigateCallback) getActivity()).finishNavigate();
                            }
                        }

                        @Override
                        public void onAuthEnsure(String authCode) {
                            // Passes alert = true, so a code the user typed that is rejected also
                            // shows the server's message.
                            checkAuth(true, authCode);
                        }
                    });
        }
        // Clears the list before showing the dialog, so no previously loaded items remain on
        // screen behind it.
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
     * On code 200, the map step, which runs on the io thread, saves a non-empty code that differs
     * from the current one through AuthCodeUtils, then stores it in authorizeCode. Both 200 and
     * 201 close the dialog and load the first page, but only 200 records the code. The refresh
     * indicator is finished later by getFirstData, not here.
     */
    private void checkAuth(boolean alert, String authCode) {
        Disposable disposable = Api.getInstance().service
                .checkAuthorizeCode(plateId, authCode)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result != null && result.code == 200) {
                        if (!TextUtils.isEmpty(authCode) && !TextUtils.equals(this.authorizeCode, authCode)) {
                            AuthCodeUtils.saveCode(getContext(), plateId, authCode);
                        }
                        this.authorizeCode = authCode;
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && (result.code == 200 || result.code == 201)) {
                        dismissDialog();
                        getFirstData();
                    }
                }, throwable -> {
                    // Error code 500 opens the code dialog. For example, a refresh with a null
                    // code that gets 500 shows the dialog without a toast. A wrong code typed into
                    // the dialog gets 500 again, so the dialog stays and a toast appears. Other
                    // errors always show a toast.
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh();
                    if (NetDataUtil.getErrorCode(throwable) == 500) {
                        showDialog();
                        if (alert) {
                            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                        }
                    } else {
                        ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Requests the plate index for page 1 with the user id and area code. Read history is loaded
     * on the io thread next to the response. handleSrc then runs on the main thread, because it
     * touches refreshLayout and the load-more fields. Success replaces the adapter's whole item
     * list.
     */
    private void getFirstData() {
        Disposable disposable = Api.getInstance().service
                .getIndexList(plateId, com.pelnelix.ventures.tm_qing_news.config.ServerConfig.getUserId(getContext()), sAreaCode, 1)
                .subscribeOn(Schedulers.io())
                .map(plates -> {
                    PlatesWrap wrap = new PlatesWrap();
                    wrap.plates = plates;
                    wrap.historyMap = HistoryHelper.getAllHistory();
                    return wrap;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(plates -> handleSrc(plates.plates, plates.historyMap))
                .subscribe(items -> {
                    //初始化数据页数为 2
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
     * Requests page mPage of the last plate chosen by handleSrc, using the static PAGE_SIZE and
     * the area code. A null page list finishes the load as failed and leaves mPage unchanged, so
     * the next attempt asks for the same page.
     */
    private void loadMore() {
        int userId = com.pelnelix.ventures.tm_qing_news.config.ServerConfig.getUserId(getActivity());
        Disposable disposable = Api.getInstance().service
                .getInformationList(morePlateId, mPage, userId, PAGE_SIZE, 1, null, sAreaCode)
                .subscribeOn(Schedulers.io())
                .map(informationRes -> {
                    InformationResWrap wrap = new InformationResWrap();
                    wrap.informationRes = informationRes;
                    wrap.historyMap = HistoryHelper.getAllHistory();
                    return wrap;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrap -> {
                    InformationRes information = wrap.informationRes;
                    if (information.page.list == null) {
                        refreshLayout.finishLoadMore(false);
                        return;
                    }
                    Items items = (Items) adapter.getItems();
                    if (!information.page.list.isEmpty()) {
                        // Information-style plates append each entry as its own grid item. For
                        // other styles, the whole page is wrapped in one new Plate as its
                        // serviceLists and added as a single item.
                        if (CommonUtils.isInformationStyle(morePlateType)) {
                            for (int i = 0, j = information.page.list.size(); i < j; i++) {
                                Information info = information.page.list.get(i);
                                //服务器没有子模板，采用父模板
                                if (TextUtils.isEmpty(info.style)) {
                                    info.style = morePlateType;
                                } else if ("round_left_43".equals(morePlateType) && "news_right_img".equals(info.style)) {
                                    info.style = "round_right_43";
                                } else if ("round_right_43".equals(morePlateType) && "news_list".equals(info.style)) {
                                    info.style = "round_left_43";
                                } else if ("round_left_43".equals(morePlateType) && "news_list".equals(info.style)) {
                                    info.style = "round_left_43";
                                } else if ("round_right_43".equals(morePlateType) && "news_right_img".equals(info.style)) {
                                    info.style = "round_right_43";
                                }
                                // For jx_banner, the position continues from the first page. If
                                // the first page had 8 entries, this page's entries get 8, 9 and
                                // so on.
                                addRectInfoIfNecessary(morePlateType, moreExtendStyle, moreRectCount + i, info);

                                HistoryHelper.setReadState(wrap.historyMap, info);
                                items.add(info);
                            }
                            if ("jx_banner".equals(morePlateType)) {
                                // Keeps the offset growing across pages. 8 entries, then 10 more,
                                // gives an offset of 18 for the next page.
                                moreRectCount += information.page.list.size();
                            }
                        } else {
                            Plates.Plate plate = new Plates.Plate();
                            plate.serviceLists = information.page.list;
                            items.add(plate);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // mPage advances even for an empty page. With totalPage 3, loading page 2
                    // makes mPage 3, which is not greater than 3, so more can load. Loading page 3
                    // makes it 4, which is greater than 3, so the footer shows no more data. The
                    // 300 passed to finishLoadMore is a delay in milliseconds.
                    mPage++;
                    if (mPage > information.page.totalPage) {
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

    /**
     * A null response finishes the refresh as failed and returns an empty list. An empty plate
     * list marks the footer as having no more data. In both cases the load-more fields keep their
     * previous values.
     */
    private Items handleSrc(Plates plate, Map<Long, History> historyMap) {
        Items items = new Items();
        if (plate == null || plate.plateList == null) {
            refreshLayout.finishRefresh(false);
            return items;
        }
        if (plate.plateList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return items;
        }

        // Always selects the last plate. For a list of size 1 both branches give index 0.
        // Load-more paging then targets this plate's id, style and extend style.
        int last = plate.plateList.size() > 1 ? plate.plateList.size() - 1 : 0;
        Plates.Plate plate1 = plate.plateList.get(last);
        morePlateId = plate1.plateId;
        morePlateType = plate1.templateConf.style;
        moreExtendStyle = plate1.extendStyle;
        if ("jx_banner".equals(morePlateType)) {
            moreRectCount = plate1.serviceLists != null ? plate1.serviceLists.size() : 0;
        }

        try {
            // A limit of "20" gives 20, and "0" falls back to 10. A non-numeric limit only logs,
            // leaving PAGE_SIZE at whatever the previous load set.
            PAGE_SIZE = Integer.parseInt(plate1.templateConf.limit);
            if (PAGE_SIZE < 1) {
                LogUtils.e("info", "配置的加载更多页数小于1");
                PAGE_SIZE = 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("info", "配置的加载更多页数错误");
        }
        handlePlates(plate, items, historyMap);
        return items;
    }

    /**
     * Appends items in plate order. A plate can add an optional header or spacer, followed by
     * either its flattened entries or itself as one item. Plates with no entries are skipped,
     * except recommend_matrix.
     */
    private void handlePlates(Plates plate, Items items, Map<Long, History> historyMap) {
        Plates.Plate p;
        for (int i = 0, j = plate.plateList.size(); i < j; i++) {
            p = plate.plateList.get(i);
            // 模板类型
            String style = p.templateConf.style;
            // && binds tighter than ||, so a plate passes when it is recommend_matrix or when it
            // has a non-null, non-empty serviceLists.
            if ("recommend_matrix".equals(style) || p.serviceLists != null && !p.serviceLists.isEmpty()) {
                if (p.isShowHeader == 1 && CommonUtils.needOutTitle(style)) {
                    // 发现模块
                    if (!TextUtils.isEmpty(style) && "news_service16".equals(style)) {
                        NewsTitle title = new NewsTitle();
                        title.titleName = p.plateName;
                        title.plateId = p.plateId;
                        title.style = style;
                        title.backColor = p.backColor;
                        if (p.extendStyle != null) {
                            title.jxRow = p.extendStyle.row;
                            title.jxWH = p.extendStyle.widthHeight;
                            title.isMore = p.extendStyle.isMore;
                        }
                        if (p.extendStyle != null && !TextUtils.isEmpty(p.extendStyle.moreAndroidUrl)) {
                            title.moreAndroidUrl = p.extendStyle.moreAndroidUrl;
                            title.moreAndroidParam = p.extendStyle.moreAndroidParam;
                        }
                        items.add(title);
                    } else {
                        if (!TextUtils.isEmpty(style) && style.contains("news_service")) {
                            DiscoverTitle discoverTitle = new DiscoverTitle();
                            discoverTitle.typeName = p.plateName;
                            discoverTitle.backColor = p.backColor;
                            // "news_service8" splits into ["", "8"], giving type 8. The bare
                            // "news_service" splits into an empty array, so type keeps its
                            // default.
                            String[] string = style.split("news_service");
                            if (string.length == 2) {
                                discoverTitle.type = Integer.parseInt(string[1]);
                            }
                            discoverTitle.plateId = p.plateId;
                            discoverTitle.style = style;
                            if (p.extendStyle != null) {
                                discoverTitle.jxRow = p.extendStyle.row;
                                discoverTitle.jxWH = p.extendStyle.widthHeight;
                            }
                            if (p.extendStyle != null && !TextUtils.isEmpty(p.extendStyle.moreAndroidUrl)) {
                                discoverTitle.moreAndroidUrl = p.extendStyle.moreAndroidUrl;
                                discoverTitle.moreAndroidParam = p.extendStyle.moreAndroidParam;
                            }
                            if (p.extendStyle != null) {
                                discoverTitle.isMore = p.extendStyle.isMore;
                            }
                            items.add(discoverTitle);
                        } else {
                            NewsTitle title = new NewsTitle();
                            title.titleName = p.plateName;
                            title.plateId = p.plateId;
                            title.style = style;
                            title.backColor = p.backColor;
                            if (p.extendStyle != null) {
                                title.jxRow = p.extendStyle.row;
                                title.jxWH = p.extendStyle.widthHeight;
                                title.isMore = p.extendStyle.isMore;
                            }
                            if (p.extendStyle != null && !TextUtils.isEmpty(p.extendStyle.moreAndroidUrl)) {
                                title.moreAndroidUrl = p.extendStyle.moreAndroidUrl;
                                title.moreAndroidParam = p.extendStyle.moreAndroidParam;
                            }
                            items.add(title);
                        }
                    }
                } else {
                    // 矩阵类型顶部添加矩阵布局空白，防止跟上面顶满
                    if ("jx_banner".equals(style)) {
                        // A jx_banner plate without a header gets a spacer item above it, except
                        // when it is the first plate.
                        if (i > 0) {
                            items.add(new NewsDecoration());
                        }
                    }
                }
                int j1;
                if (CommonUtils.isInformationStyle(style)) {
                    //嵌套
                    for (int j2 = 0; j2 < p.serviceLists.size(); j2++) {
                        Information info = p.serviceLists.get(j2);
                        // Each flattened entry is tagged with this fragment's plateId. audioChange
                        // and ReleaseAudio compare event pids against that value.
                        info.pid = plateId;
                        //服务器没有子模板，采用父模板
                        if (TextUtils.isEmpty(info.style)) {
                            info.style = style;
                        } else if ("round_left_43".equals(style) && "news_right_img".equals(info.style)) {
                            info.style = "round_right_43";
                        } else if ("round_right_43".equals(style) && "news_list".equals(info.style)) {
                            info.style = "round_left_43";
                        } else if ("round_left_43".equals(style) && "news_list".equals(info.style)) {
                            info.style = "round_left_43";
                        } else if ("round_right_43".equals(style) && "news_right_img".equals(info.style)) {
                            info.style = "round_right_43";
                        }
                        addRectInfoIfNecessary(style, p.extendStyle, j2, info);
                        HistoryHelper.setReadState(historyMap, info);
                        items.add(info);
                    }
                } else {
                    // news_service16 shows at most row × col entries. With row 2 and col 4, the
                    // cap is 8, and 5 entries stay 5. If row or col is not numeric, all entries
                    // are shown.
                    if ("news_service16".equals(style)) {
                        j1 = p.serviceLists.size();
                        try {
                            j1 = Integer.parseInt(p.extendStyle.row) * Integer.parseInt(p.extendStyle.col);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (p.serviceLists.size() < j1) {
                            j1 = p.serviceLists.size();
                        }
                        for (int k = 0; k < j1; k++) {
                            Information information = p.serviceLists.get(k);
                            information.style = style;
                            addRectInfoIfNecessary(style, p.extendStyle, k, information);
                            items.add(information);
                        }
                    } else {
                        //不是嵌套的
                        items.add(p);
                    }
                }
            }
        }
    }

    /**
     * Attaches the grid data that the span lookup and item views read: the item's index in its
     * group, how many items fit in a row, and a width-to-height ratio. Styles not listed here keep
     * their existing informationExtend.
     */
    private void addRectInfoIfNecessary(String style, Plates.ExtendStyle extendStyle, int posInGroup, Information info) {
        if ("jx_banner".equals(style)) {
            int row = 1;
            float widthHeight = 1;
            if (extendStyle != null) {
                // row and widthHeight are parsed in one try. If row parses but widthHeight fails,
                // row keeps the parsed value and widthHeight stays 1.
                try {
                    row = Integer.parseInt(extendStyle.row);
                    widthHeight = Float.parseFloat(extendStyle.widthHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            info.informationExtend = new InformationExtend();
            info.informationExtend.posInGroup = posInGroup;
            info.informationExtend.row = row;
            info.informationExtend.widthHeight = widthHeight;
        } else if ("three_image".equals(style)) {
            info.informationExtend = new InformationExtend();
            info.informationExtend.posInGroup = posInGroup;
            info.informationExtend.row = 3;
        } else if ("live_horizontally".equals(style) || "live_vertical".equals(style)) {
            info.informationExtend = new InformationExtend();
            info.informationExtend.posInGroup = posInGroup;
            info.informationExtend.row = 2;
            float widthHeight = 1;
            if (extendStyle != null && extendStyle.widthHeight != null) {
                try {
                    // Accepts a ratio or a plain number. "16:9" gives about 1.78 and "1.5" gives
                    // 1.5. "16:" splits into one part and leaves 1.
                    if (extendStyle.widthHeight.contains(":")) {
                        String[] whs = extendStyle.widthHeight.split(":");
                        if (whs.length > 1) {
                            widthHeight = Float.parseFloat(whs[0]) / Float.parseFloat(whs[1]);
                        }
                    } else {
                        widthHeight = Float.parseFloat(extendStyle.widthHeight);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            info.informationExtend.widthHeight = widthHeight;
        } else if ("news_service16".equals(style)) {
            int row = 1;
            float widthHeight = 1;
            if (extendStyle != null) {
                try {
                    row = Integer.parseInt(extendStyle.row);
                    widthHeight = Float.parseFloat(extendStyle.widthHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            info.informationExtend = new InformationExtend();
            info.informationExtend.posInGroup = posInGroup;
            info.informationExtend.row = row;
            info.informationExtend.widthHeight = widthHeight;
        }
    }

    /**
     * Set by onHiddenChanged, setUserVisibleHint and onResume. Only the head color callback reads
     * it.
     */
    private boolean isVisible;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the page becomes visible while an authorization dialog is pending, the refresh
            // is re-run, and that re-checks the code.
            if (dialogCancel) {
                refreshLayout.autoRefresh();
            }
        }
        isVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onPause() {
        // Pauses shared video playback only when the config flag reports an item player as
        // playing. This runs before super.onPause.
        if (com.pelnelix.ventures.tm_qing_news.config.ServerConfig.itemPlayerPlaying) {
            GSYVideoManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disposes every pending request so that no callback touches the views after they are
        // gone. It also unregisters the login listener and the EventBus subscriptions added during
        // creation.
        disposables.clear();
        TMLoginManager.unregisterLoginChangeListener(mOnLoginListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Returns without change when startColor is empty, too short or unparseable, when endColor is
     * non-empty, different and unparseable, or when the fragment has no activity. An equal or
     * empty endColor paints startColor. Otherwise the bar gets a color blended between the two by
     * fraction v.
     */
    public void changeHeadColor(String startColor, String endColor, float v, int plateId) {
        if (TextUtils.isEmpty(startColor)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (startColor.length() < 4) {
            return;
        }
        try {
            Color.parseColor(startColor);
            if (!TextUtils.isEmpty(endColor) && !TextUtils.equals(startColor, endColor)) {
                Color.parseColor(endColor);
            }
        } catch (IllegalArgumentException e) {
            return;
        }
        if (window == null) {
            window = getActivity().getWindow();
        }
        if (TextUtils.isEmpty(endColor) || endColor.equals("") || TextUtils.equals(startColor, endColor)) {
            CommonUtils.changeTitleBar(getActivity(), titleContainer, Color.parseColor(startColor));
            // Light status bar flags are set only for these exact spellings. "#FFffff" paints
            // white but leaves the flags unchanged.
            if ("#ffffff".equals(startColor) || "#FFFFFF".equals(startColor)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            int currentColor = UIUtils.getCurrentColor(v, Color.parseColor(startColor), Color.parseColor(endColor));
            CommonUtils.changeTitleBar(getActivity(), titleContainer, currentColor);
            if (!TextUtils.equals(endColor, startColor) && ("#ffffff".equals(startColor) || "#FFFFFF".equals(startColor))) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * EventBus delivers every posted String to both String subscribers here. Each one filters for
     * its own value and ignores the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadMenu(String update) {
        if (TextUtils.isEmpty(update))
            return;
        if ("uploadMenu".equals(update)) {
            headView.loadMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTMViewPageSelected(String pageSelected) {
        // Releases all videos only when this page-change string arrives and the config flag says
        // an item player is playing.
        if (TextUtils.equals("stop_tv_original", pageSelected)) {
            if (com.pelnelix.ventures.tm_qing_news.config.ServerConfig.itemPlayerPlaying) {
                GSYVideoManager.releaseAllVideos(); //释放掉视频
            }
        }
    }

    /**
     * 音频支持
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioChange(AudioChangeEvent audioChangeEvent) {
        if (audioChangeEvent.pid != plateId) {
            return;
        }
        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }

        Object obj;
        for (int i = 0; i < items.size(); i++) {
            obj = items.get(i);
            if (obj instanceof Information) {
                Information information = (Information) obj;
                if (audioChangeEvent.lastAudioPlateId > 0 && information.informationId == audioChangeEvent.lastAudioPlateId && information.plateId == audioChangeEvent.lastPlateId) {
                    information.isPlaying = false;
                    adapter.notifyItemChanged(i, information);
                }
                if (information.informationId == audioChangeEvent.nowPlayingAudioPlateId && information.plateId == audioChangeEvent.nowPlateId) {
                    information.isPlaying = true;
                    adapter.notifyItemChanged(i, information);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseAudio(ReleasePlayerEvent releasePlayerEvent) {
        if (releasePlayerEvent.pid != plateId) {
            return;
        }
        List<?> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        Object obj;
        for (int i = 0; i < items.size(); i++) {
            obj = items.get(i);
            if (obj instanceof Information) {
                Information information = (Information) obj;
                if (information.informationId == releasePlayerEvent.nowPlayingAudioPlateId && information.plateId == releasePlayerEvent.nowPlateId) {
                    information.isPlaying = false;
                    adapter.notifyItemChanged(i, information);
                    //隐藏语音浮窗
                    MusicPlayer.getInstance().hideFloatingView(getActivity());
                }
            }
        }
    }
}
