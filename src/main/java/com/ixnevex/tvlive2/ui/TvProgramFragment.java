/*
 * Shows a week-day picker and a paged, pull-to-refresh list of one channel's TV programs, loaded
 * from the server with RxJava. The fragment arguments give the channel id and say whether the list
 * is shown at all. When it is shown, the refresh layout's listeners call loadData, which requests
 * page mPage for showId and startTime and marks as playing the row whose program id equals
 * nowTvPprogramId. A program click asks the parent fragment to play either the live station or a
 * replay URL. A date-change broadcast rebuilds the week list and reloads.
 */
package com.ixnevex.tvlive2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.TvShowAdapter;
import com.ixnevex.tvlive2.adapter.WeekRecyclerAdapter;
import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.TvProgramData;
import com.ixnevex.tvlive2.data.WeekDayBean;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.callback.TvRadioProgramCallBack;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Parent fragments call changeID to switch channel and notifyRecycler to move the playing mark;
 * both rely on onViewCreated having run with isShowProgram equal to 1.
 */
public class TvProgramFragment extends Fragment {
    private View rootView;
    private RecyclerView mRecycler;
    private RecyclerView listView;
    private SmartRefreshLayout mRefreshLayout;
    private WeekRecyclerAdapter dayAdapter;
    public TvShowAdapter showAdapter;
    private List<WeekDayBean> weekDayList = new ArrayList<>();
    private List<TvProgramData.DataBean.ListBean> programDataList = new ArrayList<>();
    /**
     * Only the value 1 creates the adapters and enables loading; any other value hides the day
     * picker and the refresh layout.
     */
    private int isShowProgram;
    private int showId;
    /**
     * Program id whose row is flagged as playing; updatePlayShow sets it to 0 when live playback
     * is chosen.
     */
    private int nowTvPprogramId;
    private String style;
    private TvShowZjFragment zjFragment;
    private TvShowDetailsFragment detailsFragment;
    /**
     * Next page to request: reset to 1 before each fresh refresh and incremented only after a
     * non-empty page arrives.
     */
    private int mPage = 1;
    private Disposables disposables = new Disposables();
    private LinearLayout linear_nothing, linear_recycler;
    private Context mContext;
    /**
     * Stays empty until a day is clicked, and is sent as the date filter with every request.
     */
    private String startTime = "";
    /**
     * Formats only the current year, which becomes the prefix of startTime when a day is clicked.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINESE);


    public static TvProgramFragment newInstance(int showId, int isShowProgram) {
        Bundle args = new Bundle();
        args.putInt("radio_tv_id", showId);
        args.putInt("is_show_program", isShowProgram);
        TvProgramFragment showFragment = new TvProgramFragment();
        showFragment.setArguments(args);
        return showFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // mContext is kept so that onDetach unregisters the receiver on the same context it was
        // registered with.
        mContext.registerReceiver(broadCast, new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tvlive2_comm_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.listview_day);
        mRecycler = view.findViewById(R.id.show_recycler);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        linear_nothing = view.findViewById(R.id.linear_nothing);
        linear_recycler = view.findViewById(R.id.linear_recycler);
        // weekDayList gets a new list here before dayAdapter wraps it; the date receiver later
        // changes this list in place so the adapter keeps seeing it.
        weekDayList = UITools.getWeekDay(mContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            showId = bundle.getInt("radio_tv_id");
            style = bundle.getString("style");
            isShowProgram = bundle.getInt("is_show_program", 0);
        }
        if (isShowProgram == 1) {
            initRefreshAndLoad(view.getContext());
            dayAdapter = new WeekRecyclerAdapter(weekDayList);
            listView.setAdapter(dayAdapter);
            showAdapter = new TvShowAdapter();
            mRecycler.setAdapter(showAdapter);
            // autoRefresh fires the refresh listener, which resets mPage to 1 and calls loadData,
            // so this is the first load.
            mRefreshLayout.autoRefresh();
            setCliclListener();
            // A non-empty style argument selects TvShowZjFragment as the parent to call back;
            // otherwise the parent is cast to TvShowDetailsFragment.
            if (!TextUtils.isEmpty(style)) {
                zjFragment = (TvShowZjFragment) getParentFragment();
            } else {
                detailsFragment = (TvShowDetailsFragment) getParentFragment();
            }

        } else {
            listView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
        }

    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        // With auto load-more off, the next page is requested only when the user pulls up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        // Page and channel are captured at request time so that a response arriving after they
        // have changed can be recognised as stale.
        final int page = mPage;
        final int requestShowId = showId;
        Disposable disposable = Api.getInstance().service.tvProgramList(
                ServerConfig.getHeader(getContext()), mPage, showId, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programData -> {
                    // A response is dropped when changeID or a refresh changed mPage or showId in
                    // flight; it only closes its own animation. Example: a page-2 request for
                    // channel 5 is pending, then changeID(7) sets mPage to 1 and showId to 7, so
                    // this response just calls finishLoadMore.
                    if (page != mPage || requestShowId != showId) {
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    if (programData.getData() != null && programData.getData().getList() != null && !programData.getData().getList().isEmpty()) {
                        linear_nothing.setVisibility(View.GONE);
                        linear_recycler.setVisibility(View.VISIBLE);
                        // Page 1 replaces the accumulated rows; later pages append to them.
                        if (mPage == 1) {
                            programDataList.clear();
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        programDataList.addAll(programData.getData().getList());
                        // 改变正在播放列表颜色
                        for (int i = 0; i < programDataList.size(); i++) {
                            if (programDataList.get(i).getTv_program_id() == nowTvPprogramId) {
                                programDataList.get(i).setPlaying(true);
                            } else {
                                programDataList.get(i).setPlaying(false);
                            }
                        }
                        showAdapter.addList(programDataList, 1);
                        // Because mPage advances only on a non-empty page, an empty page leaves it
                        // unchanged and triggers the no-more-data state instead.
                        mPage++;
                    } else {
                        // An empty first page swaps the list for the empty placeholder; an empty
                        // later page stops further load-more.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                            linear_nothing.setVisibility(View.VISIBLE);
                            linear_recycler.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

        }, e -> {
            // Failures close the animation with a failed flag and leave mPage unchanged, so the
            // next pull retries the same page.
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
            e.printStackTrace();
        });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so that no response touches views after they are destroyed.
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext.unregisterReceiver(broadCast);
    }

    /**
     * 点击切换节目单
     */
    public void changeID(int tvId) {
        // linear_recycler stays null until onViewCreated, so calls that arrive before the view
        // exists are ignored.
        if (linear_recycler != null) {
            showId = tvId;
            mPage = 1;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 设置监听事件
     */
    private void setCliclListener() {
        showAdapter.setTrProgramCallBack(new TvRadioProgramCallBack() {

            @Override
            public void ItemClick(int position, TvProgramData.DataBean.ListBean listBean) {
                // A program without a replay URL is treated as live: the parent plays the station,
                // and the playing mark moves to id 0.
                if (TextUtils.isEmpty(listBean.getReplay_url())) {
                    if (!TextUtils.isEmpty(style)) {
                        zjFragment.playStation();
                    } else {
                        detailsFragment.playStation(false);
                    }
                    updatePlayShow();
                    notifyRecycler(0, 0);
                } else {
                    // A replay is handed to the parent with its channel, program id, URL and auth
                    // flag, then that program's row is marked as playing.
                    if (!TextUtils.isEmpty(style)) {
                        zjFragment.updateShows(listBean.getTv_id(), listBean.getTv_program_id(), listBean.getReplay_url(), false, listBean.getIs_app_auth());
                    } else {
                        detailsFragment.updateShows(listBean.getTv_id(), listBean.getTv_program_id(), listBean.getReplay_url(), false, listBean.getIs_app_auth());
                    }
                    notifyRecycler(position, listBean.getTv_program_id());
                }
            }

            @Override
            public void RadioItemClick(int position, RadioProgram.DataBean.ListBean listBean) {
            }
        });
        dayAdapter.setOnItemClickListener(position -> {
            // Day clicks are ignored while a refresh or load-more is running, so startTime and
            // mPage never change under a request in flight.
            if (mRefreshLayout.getState() == RefreshState.None) {
                // The current year, a hyphen and the clicked bean's day text form startTime; the
                // year comes from today's date, not from the clicked day.
                startTime = dateFormat.format(new Date()) + "-" + weekDayList.get(position).getDay();
                mPage = 1;
                // Exactly one day stays checked: all are cleared, then the clicked one is set.
                for (WeekDayBean weekDayBean : weekDayList) {
                    weekDayBean.setChecked(false);
                }
                weekDayList.get(position).setChecked(true);
                dayAdapter.notifyDataSetChanged();
                linear_recycler.setVisibility(View.VISIBLE);
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     *更新节目单颜色
     */
    public void notifyRecycler(int position, int tvProgramId) {
        // Only the program id decides the playing flag; each row whose id matches is marked, and
        // all others are cleared.
        nowTvPprogramId = tvProgramId;
        for (TvProgramData.DataBean.ListBean listBean : programDataList) {
            if (nowTvPprogramId == listBean.getTv_program_id()) {
                listBean.setPlaying(true);
            } else {
                listBean.setPlaying(false);
            }
        }
        showAdapter.notifyDataSetChanged();
    }

    /**
     * 点击直播重置颜色
     */
    public void updatePlayShow() {
        // No redraw happens here; the live-click path calls notifyRecycler(0, 0) right after this
        // to refresh the rows.
        showAdapter.setPlayShowId(0);
        nowTvPprogramId = 0;
    }

    /**
     * 接收广播更新节目单内容
     */
    private BroadcastReceiver broadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // dayAdapter is null when the list is hidden or the view is not yet created, so the
            // broadcast is then ignored.
            if (dayAdapter != null && intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                // The list is refilled in place rather than replaced, because dayAdapter holds
                // this same list instance.
                weekDayList.clear();
                weekDayList.addAll(UITools.getWeekDay(mContext));
                dayAdapter.notifyDataSetChanged();
                linear_recycler.setVisibility(View.VISIBLE);
                mPage = 1;
                mRefreshLayout.autoRefresh();
            }
        }
    };

}
