/*
 * Shows the live broadcasts of one plate in a pull-to-refresh list, with a button that opens a
 * popup for starting a video or image-text live. A refresh loads the plate's first page, and
 * handleSrc flattens its templates into title rows and detail rows. handleSrc also stores the last
 * template's id, page size and style, which loadMore then uses to append later pages into the same
 * adapter list. Once the config call in onViewCreated ends, loadDownTime checks the user's live
 * permission to show or hide the button. It also starts a one-day, one-second ticker that updates
 * upcoming items and marks them started at their start time. The root view, adapter and items
 * outlive onDestroyView, so a re-created view reuses them and only restarts the ticker.
 */
package com.pelbelio.news.mobile.live_xm.new_live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.LiveGraphicActivity;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Infos;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ScreenUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class Live2ListFragment extends LazyFragment {

    private View rootView;
    /**
     * Argument key for the plate id; a missing key or 0 makes onViewCreated read the id from the
     * "json_parameter" JSON instead.
     */
    private static final String PLATE_ID = "plate_id";

    /**
     * True only when onCreateView inflated a fresh root. A reused root view skips the whole setup
     * in onViewCreated, which only restarts the countdown that onDestroyView cancelled.
     */
    private boolean needBuild;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    private Disposables mDisposables = new Disposables();

    /**
     * Id of the last template on the first page, which load-more pages from; stays -1 until a
     * refresh returns a non-empty list.
     */
    private long morePlateId = -1;
    private int mPlateId;
    private String mPlateName;
    private String mMoreStyle;
    /**
     * Next page for load-more; page 1 comes from getPlateIndex, so each refresh resets this to 2
     * and each non-empty load-more adds one.
     */
    private int mPage = 2;

    /**
     * The page size of this list, parsed from its last template's limit.
     */
    private int PAGE_SIZE = 10;
    /**
     * Single ticker instance: loadDownTime cancels the old one before creating another,
     * onDestroyView cancels it, and a reused view restarts it.
     */
    private CountDownTimer timer;
    /**
     * Parses item start times such as "2000-01-01 08:30:00" into epoch millis for the countdown
     * check.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * Request headers for the permission call, filled with the server base URL in onViewCreated.
     */
    private Map<String, Object> header = new HashMap<>();

    private Button mLiveBtn;
    private PopupWindow popupWindow;
    /**
     * Popup coordinates, computed once when the popup is first built and reused for every later
     * show.
     */
    private int[] windowPos;

    @Override
    protected void loadLazyData() {
        // Returns on a reused view that already has items; a fresh view always refreshes, and a
        // reused view whose adapter is empty refreshes again. autoRefresh fires the refresh
        // listener set in initRefreshAndLoad, which calls getFirstData.
        if (!needBuild && (mAdapter == null || mAdapter.getItemCount() > 0)) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports a page visit with "0" when the page becomes visible and "1" when it is hidden,
        // but only once a positive plate id is known.
        if(isVisibleToUser) {
            if(mPlateId > 0) {
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()),""+mPlateId,mPlateName,0,1,1,"0","2","",""+mPlateId);
            }
        } else {
            if(mPlateId > 0) {
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()),""+mPlateId,mPlateName,0,1,1,"1","2","",""+mPlateId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView across view destruction lets a re-created view return the same
        // hierarchy, adapter and loaded items.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragment_list_live2_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!needBuild) {
            if (timer != null) {
                timer.start();
            }
            return;
        }
        // The refresh layout and recycler must be set up before loadLazyData can call autoRefresh
        // on mRefreshLayout.
        VideoUtils.initModule(getContext());

        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mRecyclerView = view.findViewById(R.id.recycle_view);

        mLiveBtn = view.findViewById(R.id.live_btn);
        header.put("domain", TMServerConfig.BASE_URL);

        mLiveBtn.setOnClickListener(v -> showPopupWindow());

        initRefreshAndLoad(getContext());

        initRecyclerView();
        Bundle bundle = getArguments();
        // Id lookup order: the plate_id argument, then plantId parsed from json_parameter. A null
        // JSON or a non-numeric plantId is caught and leaves the id at 0 and the name from
        // plate_name.
        if (bundle != null) {
            mPlateId = bundle.getInt(PLATE_ID, 0);
            mPlateName = bundle.getString("plate_name");
            if (mPlateId == 0) {
                String ServiceConfigJson = bundle.getString("json_parameter");
                try {
                    ServiceConfigResp serviceConfig = new Gson().fromJson(ServiceConfigJson, ServiceConfigResp.class);
                    if (null != serviceConfig) {
                        mPlateId = Integer.parseInt(serviceConfig.plantId);
                        mPlateName = serviceConfig.plantName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The ticker and permission check start only after the config request ends, on success and
        // failure alike.
        Disposable disposable = VideoUtils.initConfig(view.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                loadDownTime();
            }

            @Override
            public void onFailder() {
                loadDownTime();
            }
        });
        mDisposables.add(disposable);
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //SCROLL_STATE_IDLE表示 RecyclerView当前不滑动，恢复图片请求
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    //除RecyclerView.SCROLL_STATE_IDLE状态之外，其他情况下暂停图片请求
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MultiTypeAdapter();
        VideoUtils.registerLive(mAdapter);
        VideoUtils.registerTitle(mAdapter);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshAndLoad(Context context) {

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));

        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // A refresh also starts the ticker if the config callback has not yet created one; when
        // that callback does run later, loadDownTime replaces this ticker.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFirstData();
            if (timer == null) {
                loadDownTime();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    private void getFirstData() {
        // The response is turned into rows on the io thread; on success the whole list is replaced
        // and paging restarts at 2, while on error the old rows stay and the refresh is marked
        // failed.
        Disposable disposable = Api2.getService()
                .getPlateIndex(TMServerConfig.BASE_URL, mPlateId)
                .subscribeOn(Schedulers.io())
                .map(this::handleSrc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    mPage = 2;
                    mAdapter.setItems(items);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }, error -> {
                    error.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                });
        mDisposables.add(disposable);
    }

    /**
     * Runs on the io thread inside map(), so the refresh layout call is posted to the main thread.
     */
    private Items handleSrc(List<Live2Infos> liveInfos) {
        Items items = new Items();

        if (liveInfos == null || liveInfos.isEmpty()) {
            mRefreshLayout.post(mRefreshLayout::finishLoadMoreWithNoMoreData);
        } else {
            // For any non-empty list this is size - 1, e.g. 3 templates give index 2, so paging
            // and page size follow the last template.
            int index = liveInfos.size() > 1 ? liveInfos.size() - 1 : 0;
            Live2Infos info = liveInfos.get(index);
            morePlateId = info.template.id;
            try {
                // A value below 1 falls back to 10. A non-numeric
                // value keeps whatever value was there before.
                PAGE_SIZE = Integer.parseInt(info.template.templateConf.limit);
                if (PAGE_SIZE < 1) {
                    LogUtils.e("info", "配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("info", "配置的加载更多页数错误");
            }
            for (Live2Infos info2 : liveInfos) {
                // After the loop mMoreStyle holds the last template's style, which loadMore
                // applies to every appended row.
                mMoreStyle = info2.template.templateConf.style;
                // A template gets a header row only when showTop is 1; its details are added
                // either way, each tagged with that template's style.
                if (info2.template.showTop == 1) {
                    VideoTitle title = new VideoTitle(info2.template.name, info2.template.id, info2.template.topImg);
                    title.setBg(2);
                    title.setType("live2");
                    title.setBackColor(info2.template.backColor);
                    title.style = mMoreStyle;
                    items.add(title);
                }
                for (Live2Details live2Details : info2.details) {
                    live2Details.style = mMoreStyle;
                    items.add(live2Details);
                }
            }
        }

        return items;
    }

    private void loadMore() {
        // Depends on a prior refresh for morePlateId and PAGE_SIZE; rows are appended to the
        // adapter's existing Items list in place.
        Disposable disposable = Api2.getService().getPlateLiveMore(TMServerConfig.BASE_URL, morePlateId, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    if (null != rep && null != rep.getData() && !rep.getData().isEmpty()) {
                        Items dataL = (Items) mAdapter.getItems();
                        for (Live2Details liveB : rep.getData()) {
                            liveB.style = mMoreStyle;
                            dataL.add(liveB);
                        }
                        mAdapter.notifyDataSetChanged();
                        mPage++;
                        // getTotal is compared as a page count: with total 3, loading page 3 moves
                        // mPage to 4, and 4 > 3 ends paging.
                        if (mPage > rep.getTotal()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // An empty or null page also ends paging, and mPage stays unchanged.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, error -> {
                    error.printStackTrace();
                    mRefreshLayout.finishLoadMore();
                });
        mDisposables.add(disposable);
    }

    /**
     * Runs the permission check first, then cancels any earlier ticker so only one updates the
     * list.
     */
    private void loadDownTime() {
        getLivePermission();
        if (timer != null) {
            timer.cancel();
        }
        // Runs for 24 h (86,400,000 ms) and ticks every second.
        timer = new CountDownTimer(24 * 60 * 60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only status 1 items are checked. One starting more than 1 s from now is rebound
                // with itself as the payload. Otherwise it becomes status 2 and the whole list is
                // redrawn. A start time that fails to parse leaves diff at 0 and counts as
                // started. Example: start 10:00:00 at now 09:59:59.5 gives diff 500, so the item
                // flips to 2.
                if (mAdapter != null && mAdapter.getItemCount() > 0) {
                    Items data = (Items) mAdapter.getItems();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i) instanceof Live2Details) {
                            Live2Details liveB = (Live2Details) data.get(i);
                            if (liveB.getStatus() == 1) {
                                long diff = 0;
                                try {
                                    diff = dateFormat.parse(liveB.getStart_time()).getTime() - System.currentTimeMillis();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (diff > 1000) {
                                    mAdapter.notifyItemChanged(i, data.get(i));
                                } else {
                                    liveB.setStatus(2);
                                    data.set(i, liveB);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                timer.cancel();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Clears the held request subscriptions and stops the ticker; the root view and adapter
        // are kept, so a reused view needs timer.start() in onViewCreated.
        mDisposables.clear();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * With no stored user or a member id below 1, no request is sent and the button keeps its
     * layout visibility. Otherwise ret true shows the button and false makes it INVISIBLE, which
     * keeps its space. Errors are only printed.
     */
    private void getLivePermission() {
        HashMap<String, Object> body = new HashMap<>();
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        int userId = -1;
        if (null != user) {
            userId = user.getMember_id();
        }
        if (userId < 1) return;
        body.put("user_id", userId);
        Disposable disposable = Api2.getService().getPermissionV2(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissionRep -> {
                    if (!permissionRep.isRet()) {
                        mLiveBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mLiveBtn.setVisibility(View.VISIBLE);
                    }
                }, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    private void showPopupWindow() {
        // The popup is built on first click only; each entry starts its activity and then
        // dismisses the popup.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_popup, null);
            LinearLayout linearVideo = contentView.findViewById(R.id.linear_video);
            LinearLayout linearImgTxt = contentView.findViewById(R.id.linear_img_txt);
            linearVideo.setOnClickListener(v -> {
                // 点击视频直播
                startActivity(new Intent(getActivity(), LiveHistoryListActivity.class));
                popupWindow.dismiss();
            });
            linearImgTxt.setOnClickListener(v -> {
                // 点击图文直播
                startActivity(new Intent(getActivity(), LiveGraphicActivity.class));
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.live_xm_select_bg));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Uses the button's position inside its parent, not on screen, and measures the popup
            // content to size it.
            windowPos = calculatePopWindowPos(contentView, contentView, (int) mLiveBtn.getX(), (int) mLiveBtn.getY());
            int[] location = new int[2];
            mLiveBtn.getLocationOnScreen(location);
        }
        // With NO_GRAVITY the two values are used as absolute window coordinates.
        popupWindow.showAtLocation(mLiveBtn, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
    }

    /**
     * Puts the popup above the point when it would overflow the screen bottom, else 48 px below.
     * It is left-aligned in the left half of the screen, else its right edge lands 72 px past the
     * point. Example: screen 1080×1920, popup 400×300 at (900, 1800): 2100 > 1920 gives y 1500,
     * and 900 ≥ 540 gives x 572.
     */
    public int[] calculatePopWindowPos(final View anchorView, final View contentView, final int pop_x, final int pop_y) {
        final int windowPos[] = new int[2];
        final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = UIUtil.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (pop_y + windowHeight > screenHeight);
        // Integer half-width, so on a 1080 px screen any x below 540 counts as left.
        final boolean isNeedShowLeft = pop_x < (screenWidth / 2);
        if (isNeedShowUp) {
            windowPos[1] = pop_y - windowHeight;
        } else {
            windowPos[1] = pop_y + 48;
        }
        if (isNeedShowLeft) {
            windowPos[0] = pop_x;
        } else {
            windowPos[0] = pop_x - windowWidth + 72;
        }
        return windowPos;
    }
}
