/*
 * Shows a live-stream plate as a list that the user can refresh and page through. The plate id
 * comes from the fragment arguments or from the stored base config. Loading starts only after
 * VideoUtils.initConfig reports back, whether it succeeds or fails. A refresh fetches the plate
 * index, and handleSrc flattens it into title rows and detail rows. The same step records the
 * template id and page size that loadMore later uses. A once-a-second timer switches pending items
 * to status 2, and every subscription is collected in mDisposables so that onDestroyView can clear
 * them together with the timer.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.LiveGraphicActivity;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Infos;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.util.ScreenUtil;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

public class Live2SingleFragment extends TMFragment {


    /**
     * Every Rx subscription this fragment starts is added here, so that onDestroyView can clear
     * them all at once.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * Argument key read in onViewCreated; if it is absent or holds 0, the plate id is taken from
     * the stored config instead.
     */
    private static final String PLATE_ID = "plate_id";
    /**
     * A value of 0 means no plate id was supplied, which triggers the config fallback.
     */
    private int mPlateId;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    /**
     * Static, so it is shared by every instance of this fragment. handleSrc overwrites it from the
     * template's limit, a limit below 1 resets it to 10, and an unparseable limit leaves the
     * previous value in place.
     */
    private static int PAGE_SIZE = 10;

    /**
     * Stays -1 until the first successful refresh sets it to the load-more template's id, which
     * loadMore then sends.
     */
    private long morePlateId = -1;
    /**
     * Next page number that loadMore asks for; each successful refresh resets it to 2, so the
     * first load-more requests page 2.
     */
    private int mPage = 2;
    /**
     * Parses each item's start_time in loadDownTime; the text must match this pattern exactly or
     * parsing fails.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * After handleSrc's loop this holds the style of the last template in the list.
     */
    private String mMoreStyle;
    private CountDownTimer timer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_live2_layout,container,false);
    }

    private Button mLiveBtn;
    /**
     * Request headers for the permission call; the domain entry is filled in onViewCreated before
     * any request is made.
     */
    private Map<String,Object> header = new HashMap<>();
    private PopupWindow popupWindow;
    /**
     * Computed once when the popup is first built and reused on every later show.
     */
    private int[] windowPos;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        VideoUtils.initModule(getContext());
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mLiveBtn = view.findViewById(R.id.live_btn);
        // Must be filled before getLivePermission runs, which happens later in the config
        // callback.
        header.put("domain",TMServerConfig.BASE_URL);
        mLiveBtn.setOnClickListener(v -> {
            showPopupWindow();
        });
        // Both the refresh listeners and the adapter must exist before autoRefresh fires in the
        // config callback, because getFirstData calls setItems on mAdapter.
        initRefreshAndLoad(getContext());
        initRecyclerView();

        final Bundle arguments = getArguments();
        if (arguments!=null) {
            mPlateId = arguments.getInt(PLATE_ID,0);
        }
        // Fallback when no plate id was passed: the stored base config JSON must contain a
        // livePlantId holding a decimal integer string.
        if (mPlateId==0) {
            final String string = TMSharedPUtil.getTMBaseConfigString(view.getContext());
            final ServiceConfigResp resp = new Gson().fromJson(string, ServiceConfigResp.class);
            final String livePlantId = resp.livePlantId;
            mPlateId = Integer.parseInt(livePlantId);
        }
        // Both callbacks run the same three steps in the same order, so the timer, the permission
        // check and the first refresh start whether or not the config loads.
        Disposable disposable = VideoUtils.initConfig(view.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                loadDownTime();
                getLivePermission();
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onFailder() {
                loadDownTime();
                getLivePermission();
                mRefreshLayout.autoRefresh();
            }
        });
        mDisposables.add(disposable);
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 means the list is idle; image loading is paused while the list scrolls
                // and resumed once it stops.
                if (newState == 0) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MultiTypeAdapter();
        // Item binders are registered before setAdapter, so every item type has a binder by the
        // time rows are drawn.
        VideoUtils.registerLive(mAdapter);//多个布局
        VideoUtils.registerTitle(mAdapter);//处理更多布局
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        // With these two flags off, the content stays touchable and scrollable while a refresh or
        // load-more is running.
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getFirstData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }



    private void getFirstData() {
        // handleSrc runs inside map on the io scheduler, so it only builds Items and sets fields;
        // all view work happens in the main-thread consumers.
        Disposable disposable = Api2.getService().getPlateIndex(TMServerConfig.BASE_URL, mPlateId)
                .subscribeOn(Schedulers.io())
                .map(this::handleSrc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Items>() {
                    @Override
                    public void accept(Items items) throws Exception {
                        // A fresh index restarts paging, so the next load-more asks for page 2
                        // again.
                        mPage = 2;
                        // Replaces the whole list, which drops any pages that load-more had
                        // appended.
                        mAdapter.setItems(items);
                        mAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Passing false marks the refresh as failed; the items already shown stay
                        // untouched.
                        mRefreshLayout.finishRefresh(false);
                    }
                });
        mDisposables.add(disposable);
    }

    /**
     * The last template in the list, or the only one, becomes the load-more source. For example,
     * with three templates morePlateId is the third template's id, and a limit of "20" sets
     * PAGE_SIZE to 20. A limit of "0" sets PAGE_SIZE to 10, while a limit of "abc" is caught and
     * logged and PAGE_SIZE stays as it was.
     */
    private Items handleSrc(List<Live2Infos> list) {
        final Items items = new Items();
        if (list!=null && list.isEmpty()==false) {
            Live2Infos infos0 = list.get(0);
            if (list.size()>1) {
                infos0 = list.get(list.size()-1);
            }
            morePlateId = infos0.template.id;
            try {
                final String str = infos0.template.templateConf.limit;
                final int i = Integer.parseInt(str);
                if (i<1) {
                    LogUtils.e("info","配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                } else {
                    PAGE_SIZE = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("info","配置的加载更多页数错误");
            }
            // Each template adds an optional title row followed by its details. Two templates with
            // showTop 1 and three details each give 8 items.
            for (Live2Infos infos : list) {
                mMoreStyle = infos.template.templateConf.style;
                if (infos.template.showTop==1) {
                    //显示标题
                    VideoTitle title = new VideoTitle(infos.template.name, infos.template.id,infos.template.topImg);
                    title.setBg(2);
                    title.setType("live2");
                    title.setBackColor(infos.template.backColor);
                    title.style = mMoreStyle;
                    items.add(title);
                }
                items.addAll(infos.details);
            }
            return items;
        } else {
            // This runs inside map() on the io scheduler, so the view call is posted to the main
            // thread.
            mRefreshLayout.post(mRefreshLayout::finishLoadMoreWithNoMoreData);
        }
        return items;
    }

    private void loadMore() {
        // Asks for page mPage of the last template recorded by handleSrc, using the PAGE_SIZE it
        // set.
        final Disposable disposable = Api2.getService().getPlateLiveMore(TMServerConfig.BASE_URL, morePlateId, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(live1MoreRep -> {
                    if (live1MoreRep!=null && live1MoreRep.getData()!=null && live1MoreRep.getData().isEmpty()==false) {
                        // Appends to the adapter's own Items in place, so the new rows follow
                        // those from the refresh.
                        final Items items = ((Items) mAdapter.getItems());
                        final List<Live2Details> data = live1MoreRep.getData();
                        items.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        final int total = live1MoreRep.getTotal();
                        // total is compared as a page count. With total 3, page 2 moves mPage to
                        // 3, which still allows more; page 3 moves it to 4, and 4 > 3 ends paging.
                        mPage +=1;
                        if (mPage>total) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // A null response or an empty page also ends paging.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // An error finishes the load without marking no-more data, so the user can
                    // scroll to try again.
                    mRefreshLayout.finishLoadMore();
                });
        mDisposables.add(disposable);
    }

    private void loadDownTime() {
        // Ticks once a second for 24 hours, checking the list on each tick.
        timer = new CountDownTimer(3600000*24, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Nothing to check until a refresh has filled the adapter.
                if (mAdapter==null || mAdapter.getItemCount()<=0) {
                    return;
                }
                final Items items = (Items) mAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof Live2Details) {
                        Live2Details liveDetails = (Live2Details) items.get(i);
                        // Only status-1 items are checked. While start time is more than a second
                        // away, the row is rebound with a payload so it can update. Otherwise it
                        // becomes status 2 and the whole list redraws; for example, a start 500 ms
                        // away switches at once.
                        if (liveDetails.getStatus()==1) {
                            // If start_time fails to parse, diff stays 0. That falls into the else
                            // branch, so the item is switched to status 2 at once.
                            long diff = 0;
                            try {
                                diff = dateFormat.parse(liveDetails.getStart_time()).getTime()-System.currentTimeMillis();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (diff>1000) {
                                mAdapter.notifyItemChanged(i,items.get(i));
                            } else {
                                liveDetails.setStatus(2);
                                items.set(i,liveDetails);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs only after the full 24 hours; ticks stop from then on.
                timer.cancel();
            }
        };
        timer.start();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared and the timer cancelled before the view goes away, so no later
        // callback touches mAdapter or views of a destroyed view.
        mDisposables.clear();
        if (timer!=null) {
            timer.cancel();
        }
        super.onDestroyView();
    }


    private void getLivePermission() {
        final HashMap<String, Object> params = new HashMap<>();
        final TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        // With no stored user or a member id below 1, no request is made and the button keeps the
        // visibility it has in the layout.
        int userId = -1;
        if (tmUser!=null) {
            userId = tmUser.getMember_id();
        }
        if (userId<1) {
            return;
        }
        params.put("user_id",userId);
        final Disposable disposable = Api2.getService().getPermissionV2(header,params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<PermissonRep>() {
                    @Override
                    public void accept(PermissonRep permissonRep) throws Exception {
                        // INVISIBLE hides the button but still keeps its space in the layout.
                        if (permissonRep.isRet()==false) {
                            mLiveBtn.setVisibility(View.INVISIBLE);
                        } else {
                            mLiveBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the button's visibility is left as it was.
                        throwable.printStackTrace();
                    }
                });
        mDisposables.add(disposable);
    }

    private void showPopupWindow() {
        // The popup is built lazily on the first tap; each option starts its activity and then
        // dismisses the popup.
        if (popupWindow==null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_popup, null);
            LinearLayout linear = contentView.findViewById(R.id.linear_video);
            LinearLayout linearShow = contentView.findViewById(R.id.linear_img_txt);
            linear.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveHistoryListActivity.class));
                popupWindow.dismiss();
            });
            linearShow.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveGraphicActivity.class));
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.live_xm_select_bg));
            // A background drawable together with outside-touchable and focusable lets a tap
            // outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Position comes from the button's x and y within its parent and is computed only
            // once, when the popup is first built.
            windowPos = calculatePopWindowPos(contentView,contentView,(int) mLiveBtn.getX(), (int) mLiveBtn.getY());
            int[] location = new int[2];
            mLiveBtn.getLocationOnScreen(location);

        }
        // Gravity.NO_GRAVITY places the popup by absolute x and y.
        popupWindow.showAtLocation(mLiveBtn, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
    }


    /**
     * anchorView only supplies the Context for the screen size; contentView is measured to get the
     * popup's size. For example, on a 1080x1920 screen with a 300x200 popup, y 1800 gives 1600
     * (opens upward) and x 100 gives 100 (left-aligned). On the same screen, x 900 gives 900 − 300
     * + 72 = 672.
     */
    public  int[] calculatePopWindowPos(final View anchorView, final View contentView, int x,int y) {
        final int[] windowPos = new int[2];
        final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = UIUtil.getScreenWidth(anchorView.getContext());
        boolean isNeedShowUp = false;//是否需要向上跳出
        boolean isNeedShowLeft = false;//是否需要居左
        // Measuring with UNSPECIFIED gives the content's natural size before it has
        // been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = contentView.getMeasuredHeight();//内容高度
        int contentWidth = contentView.getMeasuredWidth();//内容宽度
        //判断需要向上弹出还是向下弹出显示
        isNeedShowUp = (y + contentHeight> screenHeight);
        isNeedShowLeft=(x<screenWidth / 2);
        if (isNeedShowUp) {
            windowPos[1] = y - contentHeight;
        } else {
            // Otherwise the popup opens downward, 48 px below y.
            windowPos[1] = y + 48;
        }
        if (isNeedShowLeft) {
            windowPos[0] = x;
        } else {
            windowPos[0] = x - contentWidth + 72;
        }
        return windowPos;
    }
}
