/*
 * Shows a radio station's week-day picker and a paged list of that day's programs, loaded through
 * radioProgramList. The refresh gesture resets mPage to 1 and calls loadData, and load-more calls
 * loadData with the page the last success left in mPage. Tapping a program does one of two things.
 * A program without a replay URL asks the parent fragment to play the live station. Otherwise the
 * whole loaded list goes to MusicPlayer as a queue and the tapped index plays. The parent is a
 * RadioShowZjFragment when the style argument is set and a RadioDetailsNewFragment otherwise. A
 * date-change receiver is registered in onAttach and removed in onDetach.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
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

import org.greenrobot.eventbus.EventBus;

public class RadioProgramFragment extends Fragment {
    /*** 上下文 */
    private Context mContext;
    /*** 分页*/
    private int mPage = 1;
    /*** 刷新和加载更多控件 */
    private SmartRefreshLayout mRefreshLayout;
    /*** 日期数据 */
    private List<WeekDayBean> weekDayList = new ArrayList<>();
    /*** 电台节目 */
    private List<RadioProgram.DataBean.ListBean> programDataList = new ArrayList<>();
    /*** 年份格式 */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINESE);
    /*** 是否显示节目 */
    private int isShowProgram;
    /**
     * Id of the program shown as playing, compared as a string with each item's radio_program_id.
     */
    private String radioProgramId = "";
    private WeekRecyclerAdapter dayAdapter;
    private RecyclerView mRecycler;
    private RecyclerView listView;
    public TvShowAdapter showAdapter;
    /**
     * Holds every in-flight request and is cleared in onDestroyView.
     */
    private Disposables disposables = new Disposables();
    /**
     * Sent as start_time; stays empty until a day is picked, then holds the current year, a hyphen
     * and the picked day.
     */
    private String startTime = "";
    private LinearLayout linear_nothing;
    private LinearLayout linear_recycler;
    /**
     * Station id sent as radio_id; changeID replaces it.
     */
    private int showId;
    private RadioDetailsNewFragment detailsFragment;
    private View rootView;
    /**
     * False when onCreateView reused the kept rootView, which tells onViewCreated to skip setup.
     */
    private boolean needBuild;
    /**
     * Read from the arguments, but newInstance does not put it, so fragments built there treat the
     * parent as RadioDetailsNewFragment.
     */
    private String style;
    private RadioShowZjFragment zjFragment;
    private String radioIcon;
    /**
     * Queue handed to MusicPlayer, rebuilt on every replay tap so index i matches programDataList
     * index i.
     */
    private List<Music> musicList = new ArrayList<>();

    public void setRadioIcon(String radioIcon) {
        this.radioIcon = radioIcon;
    }

    /**
     * Only isShow equal to 1 enables the day picker and the program list; radioProgramId marks the
     * row to show as playing.
     */
    public static RadioProgramFragment newInstance(int tvId, String radioProgramId, int isShow, String radioLogo) {
        Bundle args = new Bundle();
        args.putInt("radio_tv_id", tvId);
        args.putInt("is_show_program", isShow);
        args.putString("radioProgramId", radioProgramId);
        args.putString("radio_logo", radioLogo);
        RadioProgramFragment fragment = new RadioProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Registered on the attaching context and stored in mContext so that onDetach can
        // unregister the same receiver.
        context.registerReceiver(broadCast, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view destruction, so a second onCreateView returns the already built
        // view instead of inflating again.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tvlive2_comm_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A reused view already has its adapters and listeners, and wiring them again would reset
        // the list.
        if (!needBuild) return;
        // 设置日期
        listView = view.findViewById(R.id.listview_day);
        mRecycler = view.findViewById(R.id.show_recycler);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        linear_nothing = view.findViewById(R.id.linear_nothing);
        linear_recycler = view.findViewById(R.id.linear_recycler);
        weekDayList = UITools.getWeekDay(mContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            showId = bundle.getInt("radio_tv_id");
            radioProgramId = bundle.getString("radioProgramId");
            style = bundle.getString("style");
            radioIcon = bundle.getString("radio_logo");
            isShowProgram = bundle.getInt("is_show_program");
        }
        // With any other value no adapters are created, so dayAdapter stays null and the date
        // receiver does nothing.
        if (isShowProgram == 1) {
            initRefreshAndLoad(view.getContext());
            dayAdapter = new WeekRecyclerAdapter(weekDayList);
            listView.setAdapter(dayAdapter);
            showAdapter = new TvShowAdapter();
            mRecycler.setAdapter(showAdapter);
            // Triggers the refresh listener, which loads page 1 for the current station.
            mRefreshLayout.autoRefresh();
            if (!TextUtils.isEmpty(style)) {
                // The cast needs the parent to be of that exact type, or a ClassCastException is
                // thrown here.
                zjFragment = (RadioShowZjFragment) getParentFragment();
            } else {
                detailsFragment = (RadioDetailsNewFragment) getParentFragment();
            }
            setCliclListener();
        } else {
            listView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(false); // 关闭自动加载更多
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);// 是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);// 是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);// 是否在加载的时候禁止列表的操作
        // Resetting mPage first makes the response take the replace-the-list path.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // No reset here: mPage already points past the last page that loaded.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The page and station are captured to spot stale replies. Suppose page 3 of station 5 is
        // in flight and changeID switches to station 8 with mPage 1. The reply then has page 3,
        // which is not 1, so it is dropped and only its spinner is stopped.
        final int page = mPage;
        final int requestShowId = showId;
        Disposable disposable = Api.getInstance().service
                .radioProgramList(ServerConfig.getHeader(getContext()), mPage, showId, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tvProgramData -> {
                    if (page != mPage || requestShowId != showId) {
                        // Stops whichever indicator the captured request started, not the one the
                        // current mPage would suggest.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    if (tvProgramData.getData() != null && tvProgramData.getData().getList() != null && !tvProgramData.getData().getList().isEmpty()) {
                        linear_nothing.setVisibility(View.GONE);
                        linear_recycler.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list; later pages append to it.
                        if (mPage == 1) {
                            programDataList.clear();
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        programDataList.addAll(tvProgramData.getData().getList());
                        // Every loaded row, not only the new page, is re-marked, so the playing
                        // flag always follows radioProgramId.
                        for (RadioProgram.DataBean.ListBean listBean : programDataList) {
                            if (radioProgramId.equals(String.valueOf(listBean.getRadio_program_id()))) {
                                listBean.setPlaying(true);
                            } else {
                                listBean.setPlaying(false);
                            }
                        }
                        // The adapter receives the whole accumulated list.
                        showAdapter.addRadioList(programDataList, 2,radioIcon);
                        // Advances only after a non-empty page. After page 1 loads, mPage becomes
                        // 2 and the next load-more asks for page 2.
                        mPage++;
                    } else {
                        // An empty first page shows the empty view. An empty later page ends
                        // paging with no more data and leaves mPage as it was.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                            linear_nothing.setVisibility(View.VISIBLE);
                            linear_recycler.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, throwable -> {
                    // mPage is not advanced on failure, so the next pull or load-more asks for the
                    // same page again.
                    if (page == 1) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    throwable.printStackTrace();
                });
        // Clearing this set in onDestroyView stops replies from reaching views that are gone.
        disposables.add(disposable);
    }

    private BroadcastReceiver broadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听系统日期改变广播事件
            String action = intent.getAction();
            // 未显示节目列表时没有可更新的列表
            if (Intent.ACTION_DATE_CHANGED.equals(action) && dayAdapter != null) {
                // 更新日期变化
                List<WeekDayBean> newDays = UITools.getWeekDay(mContext);
                // Filled in place because dayAdapter keeps a reference to this same list.
                weekDayList.clear();
                weekDayList.addAll(newDays);
                // weekDayList is refilled in place, so the adapter, which keeps the list it was
                // built with, redraws the new days.
                dayAdapter.notifyDataSetChanged();
                linear_recycler.setVisibility(View.VISIBLE);
                // Reloads page 1 while keeping the previously picked startTime.
                mPage = 1;
                loadData();
            }
        }
    };

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, made on the same stored context.
        if (broadCast != null)
            mContext.unregisterReceiver(broadCast);//反注册广播
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending requests drops their callbacks; the views themselves stay in
        // rootView for reuse.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Switches to another station and reloads page 1. It must run after onViewCreated built the
     * list with isShowProgram 1, and it reads the icon from detailsFragment.
     */
    public void changeID(int showId, String radioProgramId) {
        this.showId = showId;
        this.radioProgramId = radioProgramId;
        linear_recycler.setVisibility(View.VISIBLE);
        mPage = 1;
        radioIcon = detailsFragment.radioIcon;
        mRefreshLayout.autoRefresh();
    }

    private void setCliclListener() {
        showAdapter.setTrProgramCallBack(new TvRadioProgramCallBack() {
            @Override
            public void ItemClick(int position, TvProgramData.DataBean.ListBean item) {

            }

            @Override
            public void RadioItemClick(int position, RadioProgram.DataBean.ListBean item) {
                // No replay URL means the program is only available live, so the parent plays the
                // station stream and every playing mark is cleared.
                if (TextUtils.isEmpty(item.getReplay_url())) {
                    if (!TextUtils.isEmpty(style)) {
                        zjFragment.playStation();
                    } else {
                        detailsFragment.playStation();
                    }
                    updatePlayShow();
                } else {
                    if (!TextUtils.isEmpty(style)) {
                        zjFragment.updateProgramId(item.getRadio_program_id(), item.getRadio_program_name());
                    } else {
                        detailsFragment.updateProgramId(item.getRadio_program_id(), item.getRadio_program_name());
                    }
                    // position indexes both programDataList and the player queue built from it in
                    // notifyRecycler.
                    notifyRecycler(position, item.getRadio_program_id() + "");
                }
            }
        });

        dayAdapter.setOnItemClickListener(position -> {
            // Taps are ignored while a refresh or load-more is running, so a day change never
            // overlaps an in-flight load.
            if (mRefreshLayout.getState() == RefreshState.None) {
                startTime = dateFormat.format(new Date()) + "-" + weekDayList.get(position).getDay();
                mPage = 1;
                // Clears every day before checking the tapped one, so exactly one day stays
                // checked.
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
     * Rebuilds the player queue from every loaded program in list order, then plays, pauses or
     * resumes the program at playIndex.
     */
    public void notifyRecycler(int playIndex, String playRadioProgramId) {
        radioProgramId = playRadioProgramId;
        musicList.clear();
        for (RadioProgram.DataBean.ListBean programDataBean : programDataList) {
            programDataBean.setPlaying(false);
            Music music = new Music();
            music.setThumbnail(radioIcon);// 电台Logo
            music.setMusicId(String.valueOf(programDataBean.getRadio_program_id()));
            music.setTitle(programDataBean.getRadio_program_name());
            music.setSummary(programDataBean.getRadio_program_name());
            music.setUrl(programDataBean.getReplay_url());
            music.setRadioPlay(true);
            music.setQiniuUrl(programDataBean.getIs_app_auth() == 1);
            musicList.add(music);
        }
        // Without an initialised player only the playing mark below changes.
        if (MusicPlayer.isInitialize()) {
            List<Music> playList = MusicPlayer.getInstance().getMusicList();
            // The queue is replaced only if its size differs or any id differs at the same index.
            // For example, the player holding ids 11, 12, 13 against a new list of 11, 12, 14
            // mismatches at index 2, so the queue is replaced. An identical list keeps the current
            // queue.
            if (playList.size() == musicList.size()) {
                for (int i = 0; i < playList.size(); i++) {
                    if (!playList.get(i).getMusicId().equals(musicList.get(i).getMusicId())) {
                        MusicPlayer.getInstance().setMusicList(musicList);
                        break;
                    }
                }
            } else {
                MusicPlayer.getInstance().setMusicList(musicList);
            }
            // Tapping the program that is already playing pauses it. Any other tap plays that
            // index, shows the floating player and posts the host event.
            if (MusicPlayer.getInstance().getPlayingIndex() == playIndex && MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                MusicPlayer.getInstance().play(playIndex);
                MusicPlayer.getInstance().showFloatingView(getActivity());
                EventBus.getDefault().post("audio_player_host_is_tvradio");
            }
        }
        // The tapped row is marked whether playback was just started or paused.
        programDataList.get(playIndex).setPlaying(true);
        showAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first index whose id string equals radioProgramId, or -1 when no row matches or
     * nothing is loaded.
     */
    public int getPlayIndex(String radioProgramId) {
        int position = -1;
        for (int i = 0; i < programDataList.size(); i++) {
            if (String.valueOf(programDataList.get(i).getRadio_program_id()).equals(radioProgramId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Only the first marked row is cleared, and the adapter is refreshed only when such a row was
     * found.
     */
    public void updatePlayShow() {
        showAdapter.setPlayShowId(0);
        for (int i = 0; i < programDataList.size(); i++) {
            if (programDataList.get(i).isPlaying()) {
                programDataList.get(i).setPlaying(false);
                showAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
