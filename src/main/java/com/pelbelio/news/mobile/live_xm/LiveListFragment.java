/*
 * Shows a paged list of live broadcasts for the plate given in the fragment arguments, with
 * pull-to-refresh and load-more both going through getList. getList uses the V1 or V2 service
 * depending on the config's liveVersion. On the first build, onViewCreated waits for
 * VideoUtils.initConfig; then loadData checks the user's live permission to show or hide the live
 * button, starts a refresh, and runs a one-second timer that counts down broadcasts not yet
 * started. The root view and adapter are kept when the view is destroyed, so a later onViewCreated
 * only re-registers listeners and restarts the timer that onDestroyView stopped. Login changes
 * re-check the permission, and an EventLiveListRefresh event triggers a refresh.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.adapter.LiveListNewAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.event.EventLiveListRefresh;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ScreenUtil;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends LazyFragment {
    RecyclerView rvList;
    SmartRefreshLayout refreshLayout;
    LiveListNewAdapter adapter;
    List<LiveDetailsRes> mList;
    private int mPlateId;
    private String mPlateName;
    /**
     * Parses each item's startTime in the timer ticks; a string in any other pattern fails to
     * parse and that item is skipped.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * Every request subscription made in this fragment is added here so onDestroyView can clear
     * them together.
     */
    private Disposables disposables = new Disposables();
    private CountDownTimer timer;
    private boolean isHaveWaitLive = false;
    /**
     * Request header for the V2 service; the domain entry is put in once, during the first view
     * build.
     */
    private Map<String, Object> header = new HashMap<String, Object>();

    private View rootView;
    /**
     * True only when onCreateView had to inflate a new root view; onViewCreated and loadLazyData
     * read it to choose a full build or a light restore.
     */
    private boolean needBuild;
    private Button mLiveBtn;
    private PopupWindow popupWindow;
    private AppConfig.Config config;
    /**
     * Popup position, computed once when the popup is first built and reused on every later show.
     */
    private int[] windowPos;
    /**
     * Logging in re-runs the permission check; logging out hides the live button without a
     * request.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            getLivePermission();

        }

        @Override
        public void onLogout() {
            mLiveBtn.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void loadLazyData() {
        // Refreshes for a freshly built view or an empty list, so a reused view that still holds
        // rows keeps them.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports a page visit with "0" when the page becomes visible and "1" when it is hidden;
        // the other arguments are the same in both calls.
        if (isVisibleToUser) {
            // A plate id of 0, the value left when the argument is missing, sends no statistics.
            if (mPlateId > 0) {
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()), String.valueOf(mPlateId), mPlateName, 0, 1,
                        1, "0", "2", "", String.valueOf(mPlateId));
            }
        } else {
            if (mPlateId > 0) {
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()), String.valueOf(mPlateId), mPlateName, 0, 1,
                        1, "1", "2", "", String.valueOf(mPlateId));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so only the first call inflates; later calls return the
        // same view with its list and adapter.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragement_list_live_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its adapter and timer, so only what onDestroyView stopped is
        // restored here, without setting anything up a second time.
        if (!needBuild) {
            TMLoginManager.registerLoginChangeListener(onLoginListener);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (timer != null) {
                timer.start();
            }
            return;
        }
        VideoUtils.initModule(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when "plate_id" is absent; that id is also sent as the plate id in V2
            // list requests.
            mPlateId = bundle.getInt("plate_id");
            mPlateName = bundle.getString("plate_name");
        }
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rvList = view.findViewById(R.id.cd_recycle_view);
        refreshLayout = view.findViewById(R.id.cd_swipe_refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mLiveBtn = view.findViewById(R.id.live_btn);

        mLiveBtn.setOnClickListener(v -> {
            showPopupWindow();
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        adapter = new LiveListNewAdapter(getActivity(), mList);
        rvList.setAdapter(adapter);
        header.put("domain", TMServerConfig.BASE_URL);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1; load-more keeps the current counter.
                page = 1;
                getList(false);
            }
        });
        // Success and failure both call loadData, so the list still loads without config; on
        // failure config stays null and getList uses the V1 service.
        Disposable disposable = VideoUtils.initConfig(view.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                LiveListFragment.this.config = config;
                loadData();
            }

            @Override
            public void onFailder() {
                loadData();
            }
        });
        disposables.add(disposable);
    }

    private void loadData() {
        getLivePermission();
        refreshLayout.autoRefresh();
        // Runs for 24 hours (86,400,000 ms), ticking once a second.
        timer = new CountDownTimer(1 * 24 * 3600 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Before the first response arrives, the list is empty and ticks do nothing.
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                for (int i = 0; i < mList.size(); i++) {
                    // Only items waiting to start (liveStatus 0) are counted down.
                    if (mList.get(i).liveStatus == 0) {
                        isHaveWaitLive = true;
                        Date date = null;
                        try {
                            date = dateFormat.parse(mList.get(i).startTime);
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // Items whose startTime is missing or does not parse are skipped above,
                        // so date is set here.
                        long tim = date.getTime() - System.currentTimeMillis();
                        // Example: a start 5,500 ms away gives countdown 4,500; at 800 ms away the
                        // item gets countdown 0 and liveStatus 1, so later ticks skip it.
                        if (tim > 1000) {
                            mList.get(i).countdown = tim - 1000;
                        } else {
                            mList.get(i).countdown = 0;
                            mList.get(i).liveStatus = 1;

                        }
                        // Passing the item as payload lets the adapter update only that row.
                        adapter.notifyItemChanged(i, mList.get(i));
                    }
                }
            }

            public void onFinish() {
                isHaveWaitLive = false;
                timer.cancel();
            }
        }.start();
    }

    /**
     * Next page to request; it advances only when a response has rows, so after an empty page
     * load-more asks for the same page again.
     */
    private int page = 1;

    //开始刷新
    private void getList(boolean loadmore) {
        Observable liveListRep;
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        // userId stays null for a missing user or member id 0, and the request is sent without a
        // user.
        Integer userId = null;
        if (user != null && user.getMember_id() != 0) {
            userId = user.getMember_id();
        }
        liveListRep = Api.getInstance().service.getLiveList(ServerConfig.getChannelId(getContext()), page, userId);
        // V2 is used only when liveVersion is exactly "V2"; it also sends the domain header and
        // the plate id.
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            liveListRep = Api2.getService().getLiveListV2(header, ServerConfig.getChannelId(getContext()), page, userId, mPlateId);
        }
        Disposable disposable = liveListRep.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseRep<List<LiveDetailsRes>>>() {//调用方法请求数据
                    @Override
                    public void accept(BaseRep<List<LiveDetailsRes>> rep) throws Exception {//回调
                        // Refresh clears the old rows only once the response has arrived, so the
                        // list stays on screen while loading. A failed request finishes the
                        // indicator in the error callback.
                        if (!loadmore) {
                            mList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Rows are appended after the old ones on load-more; on refresh the list
                        // was just cleared, so they replace them.
                        if (rep.getData().size() > 0) {
                            page++;
                        }
                        mList.addAll(rep.getData());
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {//异常回调
                    @Override
                    public void accept(Throwable e) throws Exception {//异常信息
                        e.printStackTrace();
                        // Passing false ends the indicator in its failed state.
                        if (!loadmore) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Delivered on the main thread, so it can start the same refresh as a pull-down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnListRefresh(EventLiveListRefresh refresh) {
        refreshLayout.autoRefresh();
    }


    /**
     * Listeners, subscriptions and the timer are stopped, but rootView, mList and adapter are kept
     * for reuse by the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroyView();
    }

    /**
     * Shows or hides the live button from the server's permission answer for the logged-in user.
     */
    private void getLivePermission() {
        HashMap<String, Object> hashMap = new HashMap<>();
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        // No user gives -1, so both a missing user and a member id below 1 return without a
        // request and leave the button as it is.
        int userId = user != null ? user.getMember_id() : -1;
        if (userId < 1) {
            return;
        }
        hashMap.put("user_id", userId);
        Observable observable = Api.getInstance().service.getPermission(hashMap);
        // The version check reads the config from AppConfiger, not the config field used by
        // getList.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(getActivity());
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            observable = Api2.getService().getPermissionV2(header, hashMap);
        }
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseRep<PermissonRep>>() {//调用方法请求数据
                    @Override
                    public void accept(BaseRep rep) throws Exception {//回调
                        // INVISIBLE keeps the button's space in the layout; a failed request
                        // leaves visibility unchanged.
                        if (!rep.isRet()) {
                            mLiveBtn.setVisibility(View.INVISIBLE);
                        } else {
                            mLiveBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {//异常回调
                    @Override
                    public void accept(Throwable e) throws Exception {//异常信息
                        e.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Builds the popup only on the first click; later clicks show the same window at the stored
     * position.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_popup, null);
            LinearLayout linearVideo = contentView.findViewById(R.id.linear_video);
            LinearLayout linearImgTxt = contentView.findViewById(R.id.linear_img_txt);
            // Each option opens its screen and then closes the popup.
            linearVideo.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveHistoryListActivity.class));
                popupWindow.dismiss();
            });
            linearImgTxt.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveGraphicActivity.class));
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.live_xm_select_bg));
            // With a background drawable set, outside touches and focus let a tap outside or Back
            // dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The button's x and y are relative to its parent, not the screen.
            windowPos = calculatePopWindowPos(contentView, contentView, (int) mLiveBtn.getX(), (int) mLiveBtn.getY());
            int[] location = new int[2];
            mLiveBtn.getLocationOnScreen(location);
        }
        // With NO_GRAVITY the stored pair is used as the window's top-left offset.
        popupWindow.showAtLocation(mLiveBtn,
                Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
    }


    /**
     * 计算弹出窗口的位置，y方向在参照点的上面或下面显示，x方向按参照点在屏幕左半边或右半边对齐显示
     *
     * @param anchorView 用于获取屏幕高宽的view
     * @param windowView 弹出窗口的布局view
     * @param anchorX    参照点的x坐标
     * @param anchorY    参照点的y坐标
     * @return 返回窗口的左上角的x,y值
     */
    public int[] calculatePopWindowPos(final View anchorView, final View windowView, int anchorX, int anchorY) {
        // Only anchorView's context is used, to read the screen size.
        final int windowPos[] = new int[2];
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = UIUtil.getScreenWidth(anchorView.getContext());

        // The popup has not been laid out yet, so it is measured here to get its size.
        windowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = windowView.getMeasuredHeight();
        final int windowWidth = windowView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = windowHeight + anchorY > screenHeight;
        final boolean isNeedShowLeft = anchorX < screenWidth / 2;

        if (isNeedShowUp) {
            windowPos[1] = anchorY - windowHeight;
        } else {
            // Otherwise it opens below with a fixed 48-pixel offset, which is not scaled for
            // screen density.
            windowPos[1] = anchorY + 48;
        }

        if (isNeedShowLeft) {
            windowPos[0] = anchorX;
        } else {
            // Example: screen width 1080, anchorX 900 (right half), popup width 300 gives x = 900
            // - 300 + 72 = 672.
            windowPos[0] = anchorX - windowWidth + 72;
        }

        return windowPos;
    }
}
