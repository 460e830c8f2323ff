/*
 * Hosts a web page in an AgentWeb view inside a TV or radio parent fragment, and opens a bottom
 * sheet that lists that show's programmes for a chosen weekday. A non-empty showType selects the
 * radio path throughout: which parent fragment is cast, which list loader runs, and which
 * row-click callback is used. The page URL gets the logged-in user's fields appended, and after a
 * login the page is reloaded with them. Scripts reach the app through a bridge object that returns
 * user data, opens login, and starts and stops audio recording. stationPage, startTime and the
 * playing flags on each row are shared between the sheet's click handlers and the two loaders.
 */
package com.ixnevex.tvlive2.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.TvShowAdapter;
import com.ixnevex.tvlive2.adapter.WeekRecyclerAdapter;
import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.RecordJson;
import com.ixnevex.tvlive2.data.TvProgramData;
import com.ixnevex.tvlive2.data.WebUser;
import com.ixnevex.tvlive2.data.WeekDayBean;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.DeviceIdUtils;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.callback.TvRadioProgramCallBack;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 节目 H5 页面，附带节目单底部弹窗
 * */
public class ShowH5Fragment extends Fragment {

    /**
     * Created in onViewCreated; the login listener, the JavaScript bridge and onDestroyView all
     * use it, so none of them may run before the view exists.
     */
    private AgentWeb mAgentWeb;

    /**
     * Built on the first showBottomSheet call and reused after that. linear_nothing,
     * linear_recycler, mRefreshLayout and the adapters exist only once it is built, and the
     * loaders depend on them.
     */
    private BottomSheetDialog sheetDialog;
    /**
     * Replaced by UITools.getWeekDay when the sheet is built; the day click reads this same list
     * by adapter position, so the two must stay in step.
     */
    private List<WeekDayBean> weekDayList = new ArrayList<>();
    /**
     * TV rows accumulated across pages: page 1 clears it and later pages append to it. The row
     * callback indexes it by the adapter position.
     */
    private List<TvProgramData.DataBean.ListBean> programDataList = new ArrayList<>();
    /**
     * Radio rows, kept the same way as the TV list; the radio row click also builds the player's
     * playlist from it.
     */
    private List<RadioProgram.DataBean.ListBean> radioProgramDataList = new ArrayList<>();
    private WeekRecyclerAdapter recyclerAdapter;
    private TvShowAdapter showAdapter;

    private LinearLayout mLinearShowName;
    private TextView tvShow;
    /**
     * Only the value 1 shows the "now playing" bar; a missing argument reads as 0 and hides it.
     */
    private int isShowProgram;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1. It is reset to 1 when the sheet opens and when a day is
     * picked, and advanced only after a non-empty page arrives, so an empty or failed page is
     * requested again on the next load-more.
     */
    private int stationPage = 1;

    /**
     * Collects the subscriptions made by both list loaders.
     */
    private Disposables disposables = new Disposables();

    private LinearLayout linear_nothing, linear_recycler;

    private String showName;

    private String showType;

    private String radioLogo;

    /**
     * Empty until a weekday is picked, and sent to the server as is. After a pick it is the
     * current year, a hyphen, and that WeekDayBean's day string.
     */
    private String startTime = "";

    /**
     * Formats only the year, which becomes the prefix of startTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");

    /**
     * TV programme last picked for replay. While it is above 0, loadShows marks only the row with
     * this id as playing instead of judging rows by time.
     */
    private int tvProgrameId;

    /**
     * Set only when showType is empty; the TV row callback calls it.
     */
    private TvShowZjFragment zjFragment;

    /**
     * Set only when showType is non-empty; the radio row callback calls it.
     */
    private RadioShowZjFragment radioShowZjFragment;

    private int mShowId;

    private int newsId;

    /**
     * Raised when a login reloads the page. The next history update clears the WebView history
     * once and lowers it again, so Back does not return to the page as it was before the login.
     */
    private boolean needClearHistory;

    /**
     * The first URL loaded, user fields included. isTrustedPage compares its host with the current
     * page's host.
     */
    private String loadUrl;

    /**
     * Written by onPageStarted on the UI thread and read by the bridge methods, which WebView
     * calls on its own background thread; volatile makes the latest value visible there.
     */
    private volatile String currentPageUrl;

    /**
     * Requested together; recording starts only when all three come back granted.
     */
    private String[] permission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 监听登录变化
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        // Reloads the current page with member_id, username and avatar appended after "&", and
        // raises needClearHistory so the WebView client then drops the older entries. When the
        // WebView has no URL yet, nothing happens.
        @Override
        public void onLogin() {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                needClearHistory = true;
                TMUser currentUser = TMSharedPUtil.getTMUser(getContext());
                url = url + "&member_id=" + currentUser.getMember_id() + "&username=" + currentUser.getMember_name() + "&avatar=" + currentUser.getHead_pic();
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * 登录后重新加载页面时清除之前的历史记录
     */
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        // Runs after the superclass and clears the history only on the first update that follows a
        // login reload.
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            if (needClearHistory) {
                needClearHistory = false;
                webView.clearHistory();
            }
        }

        // Tracks the page now loading, so host checks in the bridge look at the page that is
        // actually shown, not the first one loaded.
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            currentPageUrl = url;
        }
    };

    /**
     * Guards against a second start, makes fcJsStopRecord return null when nothing is recording,
     * and tells onDestroyView whether a recording needs stopping.
     */
    private boolean isRecordStart = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_live2_show_h5_fragment, container, false);
    }

    /**
     * Reads the arguments first, because showType decides which parent fragment is cast and
     * isShowProgram decides the bar. The URL is then built and handed to AgentWeb, and the
     * settings, the bridge and the login listener are attached after the web view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String url = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("load_url");
            newsId = arguments.getInt("news_id");
            isShowProgram = arguments.getInt("is_show_program");
            mShowId = arguments.getInt("show_id");
            showName = arguments.getString("show_name");
            showType = arguments.getString("show_type");
            radioLogo = arguments.getString("radio_logo");
        }
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.framelayout_h5);
        // The cast assumes the parent fragment's type matches showType; a parent of any other type
        // throws ClassCastException here.
        if (!TextUtils.isEmpty(showType)) {//表示为电台
            radioShowZjFragment = (RadioShowZjFragment) getParentFragment();
        } else {//电视类节目跟新闻
            zjFragment = (TvShowZjFragment) getParentFragment();
        }

        mLinearShowName = (LinearLayout) view.findViewById(R.id.linear_show_name);
        tvShow = (TextView) view.findViewById(R.id.tv_show);
        ImageView imageView = view.findViewById(R.id.image_showList);
        // The sheet is built on the first tap and reloads page 1 on every tap.
        imageView.setOnClickListener((View listener) -> showBottomSheet(view.getContext()));

        if (isShowProgram == 1) {
            mLinearShowName.setVisibility(View.VISIBLE);
            tvShow.setText("正在播放:" + showName);
        } else {
            mLinearShowName.setVisibility(View.GONE);
        }

        // A member_id of 0 counts as not logged in, and the URL is left as passed. For example,
        // ".../show?id=5" becomes ".../show?id=5&member_id=12&username=name&avatar=pic" for member
        // 12.
        TMUser currentUser = TMSharedPUtil.getTMUser(view.getContext());
        if (currentUser != null && currentUser.getMember_id() != 0) {
            url = url + "&member_id=" + currentUser.getMember_id() + "&username=" + currentUser.getMember_name() + "&avatar=" + currentUser.getHead_pic();
        }
        // Both start out equal, so isTrustedPage already holds before the first onPageStarted
        // call.
        loadUrl = url;
        currentPageUrl = url;

        // The custom client is installed here so the history clearing and URL tracking above take
        // effect. Links that open other apps prompt the user first, and unknown URL schemes are
        // intercepted.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setLoadWithOverviewMode(true); //设置WebView 加载的页面的模式，也设置为 true
        webSettings.setSupportZoom(true); //允许缩放
        webSettings.setBuiltInZoomControls(true); //原网页基础上缩放
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Fixed at 100 so the page's text size ignores the system font scale.
        webSettings.setTextZoom(100);//防止字体大小跟随系统设置变更
        // Scripts on the page reach the bridge as the global object tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));
        // Paired with the unregister call in onDestroyView; without it, onLogin could run against
        // a destroyed WebView.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
    }

    /**
     * On the first call this builds the sheet: the day list, the paged programme list and the
     * click handlers. Every call then resets to page 1, reloads for the current startTime and
     * shows the sheet. Closing and reopening the sheet therefore keeps the selected day but
     * refetches its first page.
     */
    public void showBottomSheet(Context context) {
        if (sheetDialog == null) {
            View view = View.inflate(context, R.layout.tvlive2_bottomsheet_layout, null);
            RecyclerView DayRecycler = (RecyclerView) view.findViewById(R.id.listview_day);
            RecyclerView showRecycler = (RecyclerView) view.findViewById(R.id.show_recycler);
            showRecycler.setLayoutManager(new LinearLayoutManager(context));
            linear_nothing = (LinearLayout) view.findViewById(R.id.linear_nothing);
            linear_recycler = (LinearLayout) view.findViewById(R.id.linear_recycler);
            //禁用嵌套滑动
            showRecycler.setNestedScrollingEnabled(false);
            DayRecycler.setNestedScrollingEnabled(false);
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
            // Pull-to-refresh is off; only the footer's load-more fetches data, and it continues
            // from stationPage.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setOnLoadMoreListener((RefreshLayout layout) -> {
                if (!TextUtils.isEmpty(showType)) {//表示为电台
                    loadRadioShows();
                } else {//电视类节目跟新闻
                    loadShows();
                }
            });
            // The adapter below is given this new list, so the day click and the adapter work on
            // the same objects.
            weekDayList = UITools.getWeekDay(context);
            DayRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerAdapter = new WeekRecyclerAdapter(weekDayList);
            DayRecycler.setAdapter(recyclerAdapter);
            showAdapter = new TvShowAdapter();
            showRecycler.setAdapter(showAdapter);

            sheetDialog = new BottomSheetDialog(context, R.style.tv_live_BottomSheetDialog);
            sheetDialog.setContentView(view);

            /* 设置弹出的高度 */
            View frameLayout = (View) view.getParent();
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
            view.measure(0, 0);
            bottomSheetBehavior.setPeekHeight(UITools.dip2px(context, 500));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                    frameLayout.getLayoutParams();
            // Gravity must be set through CoordinatorLayout params because the dialog's parent is
            // a CoordinatorLayout; the cast fails with any other parent.
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.height = UITools.dip2px(context, 500);
            frameLayout.setLayoutParams(layoutParams);

            //点击外部区域关闭
            sheetDialog.setCanceledOnTouchOutside(true);
            // Checks only the tapped day, rebuilds startTime, and reloads from page 1 so the
            // loader clears the old day's rows.
            recyclerAdapter.setOnItemClickListener((int position) -> {
                startTime = dateFormat.format(new Date()) + "-" + weekDayList.get(position).getDay();
                for (WeekDayBean bean : weekDayList) {
                    bean.setChecked(false);
                }
                weekDayList.get(position).setChecked(true);
                recyclerAdapter.notifyDataSetChanged();
                stationPage = 1;
                if (!TextUtils.isEmpty(showType)) {//表示为电台
                    loadRadioShows();
                } else {//电视类节目跟新闻
                    loadShows();
                }
            });

            showAdapter.setTrProgramCallBack(new TvRadioProgramCallBack() {
                @Override
                public void ItemClick(int position, TvProgramData.DataBean.ListBean listBean) {
                    // With no replay URL the parent plays the live station, the adapter's playing
                    // id is reset to 0, and every TV row is unmarked.
                    if (TextUtils.isEmpty(listBean.getReplay_url())) {//没有回放地址
                        zjFragment.playStation();//播放直播节目
                        showAdapter.setPlayShowId(0);
                        for (TvProgramData.DataBean.ListBean bean : programDataList) {
                            bean.setPlaying(false);
                        }
                        showAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Remembered so that later reloads and load-more pages keep marking this
                    // programme as playing.
                    tvProgrameId = listBean.getTv_program_id();
                    int is_shou_fee = listBean.getIs_app_auth();
                    // The parent gets the channel id, programme id, replay URL, the value false
                    // and the row's is_app_auth value, in that order.
                    zjFragment.updateShows(listBean.getTv_id(), listBean.getTv_program_id(), listBean.getReplay_url(), false, is_shou_fee);
                    if (mLinearShowName.getVisibility() == View.VISIBLE) {
                        tvShow.setText("正在播放:" + showName);
                    }
                    for (TvProgramData.DataBean.ListBean listBean1 : programDataList) {
                        listBean1.setPlaying(false);
                    }
                    // Only the tapped row stays marked, and position must match its index in
                    // programDataList.
                    programDataList.get(position).setPlaying(true);
                    showAdapter.notifyDataSetChanged();
                }

                @Override
                public void RadioItemClick(int position, RadioProgram.DataBean.ListBean listBean) {
                    // With no replay URL the parent radio fragment plays the live station and the
                    // adapter's playing id is reset.
                    if (TextUtils.isEmpty(listBean.getReplay_url())) {//没有回放地址
                        radioShowZjFragment.playStation();//播放直播节目
                        showAdapter.setPlayShowId(0);
                        for (int i = 0; i < programDataList.size(); i++) {
                            if (programDataList.get(i).isPlaying()) {
                                programDataList.get(i).setPlaying(false);
                                showAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        return;
                    }
                    // The parent is told the programme id and name before playback changes, and
                    // the bar shows the programme name rather than the show name.
                    radioShowZjFragment.updateProgramId(listBean.getRadio_program_id(), listBean.getRadio_program_name());
                    if (mLinearShowName.getVisibility() == View.VISIBLE) {
                        tvShow.setText("正在播放:" + listBean.getRadio_program_name());
                    }
                    // Builds one Music entry per radio row so the player gets the whole day's
                    // list, flagging only the tapped row as playing. Rows without a replay URL get
                    // a null URL.
                    List<Music> musicList = new ArrayList<>();
                    for (int i = 0; i < radioProgramDataList.size(); i++) {
                        RadioProgram.DataBean.ListBean bean = radioProgramDataList.get(i);
                        if (i == position) {
                            bean.setPlaying(true);
                        } else {
                            bean.setPlaying(false);
                        }
                        Music music = new Music();
                        music.setThumbnail(radioLogo);
                        music.setMusicId(String.valueOf(bean.getRadio_program_id()));
                        music.setTitle(bean.getRadio_program_name());
                        music.setSummary(bean.getRadio_program_name());
                        music.setUrl(bean.getReplay_url());
                        music.setRadioPlay(true);
                        music.setQiniuUrl(bean.getIs_app_auth() == 1);
                        musicList.add(music);
                    }
                    List<Music> currentMusicList = MusicPlayer.getInstance().getMusicList();
                    // The playlist is swapped in and started at the tapped position only when the
                    // player is initialised and its current list does not already contain all the
                    // new entries, which depends on Music equality. Otherwise only the row flags
                    // change and playback is left alone.
                    if (MusicPlayer.isInitialize() && !currentMusicList.containsAll(musicList)) {
                        MusicPlayer.getInstance().setMusicList(musicList);
                        MusicPlayer.getInstance().play(position);
                        MusicPlayer.getInstance().showFloatingView(getActivity());
                        // A plain string event, so EventBus subscribers that take a String learn
                        // that this screen now hosts the audio player.
                        EventBus.getDefault().post("audio_player_host_is_tvradio");
                    }
                    showAdapter.notifyDataSetChanged();
                }
            });
        }
        // Runs on every open, including the first, after the adapters and callbacks above exist.
        stationPage = 1;
        if (!TextUtils.isEmpty(showType)) {//表示为电台
            loadRadioShows();
        } else {//电视类节目跟新闻
            loadShows();
        }
        sheetDialog.show();
    }

    /*获取节目列表*/
    private void loadShows() {
        // Requests page stationPage of show mShowId for startTime, then handles the result on the
        // main thread. A non-empty page replaces the rows on page 1 or is appended otherwise,
        // every row's playing flag is recomputed, the adapter is refreshed and the page advances.
        // An empty page only ends the footer, and shows the empty view on page 1.
        Disposable thread = Api.getInstance().service
                .tvProgramList(ServerConfig.getHeader(getContext()), stationPage, mShowId, startTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((TvProgramData programData) -> {
                    if (programData.getData() != null && programData.getData().getList() != null && !programData.getData().getList().isEmpty()) {
                        linear_nothing.setVisibility(View.GONE);
                        linear_recycler.setVisibility(View.VISIBLE);
                        if (stationPage == 1) {
                            programDataList.clear();
                        } else {
                            // Only later pages come from the footer, so only they need its spinner
                            // ended here.
                            mRefreshLayout.finishLoadMore();
                        }
                        programDataList.addAll(programData.getData().getList());
                        // Loops over the whole accumulated list, so flags on rows from earlier
                        // pages are recomputed too.
                        for (int i = 0; i < programDataList.size(); i++) {
                            if (tvProgrameId > 0) {
                                if (tvProgrameId == programDataList.get(i).getTv_program_id()) {
                                    programDataList.get(i).setPlaying(true);
                                } else {
                                    programDataList.get(i).setPlaying(false);
                                }
                            } else {
                                String startTime;
                                int resOne;
                                // Without a picked programme, row i is judged by its own start
                                // time, with row i+1's start time as the end of its slot. The last
                                // row passes null as the end, and only a result of 1 marks a row
                                // playing.
                                if (i != programDataList.size() - 1) {
                                    startTime = programDataList.get(i + 1).getStart_time();
                                    resOne = UITools.isPlayingState(programDataList.get(i).getStart_time(), startTime);
                                } else {
                                    resOne = UITools.isPlayingState(programDataList.get(i).getStart_time(), null);
                                }
                                if (resOne == 1) {
                                    programDataList.get(i).setPlaying(true);
                                } else {
                                    programDataList.get(i).setPlaying(false);
                                }
                            }
                        }
                        // The full accumulated list is passed each time with list type 1 (TV).
                        showAdapter.addList(programDataList, 1);
                        stationPage = stationPage + 1;

                    } else {
                        // The list keeps its rows and stationPage stays put, so the next load-more
                        // asks for the same page again.
                        mRefreshLayout.finishLoadMore();
                        if (stationPage == 1) {
                            linear_nothing.setVisibility(View.VISIBLE);
                            linear_recycler.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    // Any failure switches to the empty view, even when earlier pages had loaded
                    // rows.
                    throwable.printStackTrace();
                    linear_nothing.setVisibility(View.VISIBLE);
                    linear_recycler.setVisibility(View.GONE);
                    if (stationPage > 1) {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(thread);
    }

    /*获取电台节目列表*/
    private void loadRadioShows() {
        // Works like loadShows but for radio rows. The playing row comes from the music player's
        // current entry while it is playing, and an empty page ends the footer in the no-more-data
        // state.
        Disposable thread = Api.getInstance().service
                .radioProgramList(ServerConfig.getHeader(getContext()), stationPage, mShowId, startTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RadioProgram programData) -> {
                    if (programData.getData() != null && programData.getData().getList() != null && !programData.getData().getList().isEmpty()) {
                        linear_nothing.setVisibility(View.GONE);
                        linear_recycler.setVisibility(View.VISIBLE);
                        if (stationPage == 1) {
                            radioProgramDataList.clear();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        radioProgramDataList.addAll(programData.getData().getList());
                        int radioProgramId = 0;
                        // The current entry's music id is parsed as a radio programme id; a
                        // missing entry or a non-numeric id leaves 0, which falls back to matching
                        // by time.
                        int playingIndex = MusicPlayer.getInstance().getPlayingIndex();
                        Music musicAtIndex = MusicPlayer.getInstance().getMusic(playingIndex);
                        if (musicAtIndex != null) {
                            try {
                                radioProgramId = Integer.parseInt(musicAtIndex.getMusicId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i = 0; i < radioProgramDataList.size(); i++) {
                            // Matching by id applies only while the player is playing; a paused or
                            // stopped player falls back to the time slots.
                            if (MusicPlayer.getInstance().isPlaying() && radioProgramId > 0) {
                                if (radioProgramId == radioProgramDataList.get(i).getRadio_program_id()) {
                                    radioProgramDataList.get(i).setPlaying(true);
                                } else {
                                    radioProgramDataList.get(i).setPlaying(false);
                                }
                            } else {
                                String startTime;
                                int resOne;
                                if (i != radioProgramDataList.size() - 1) {
                                    startTime = radioProgramDataList.get(i + 1).getStart_time();
                                    resOne = UITools.isPlayingState(radioProgramDataList.get(i).getStart_time(), startTime);
                                } else {
                                    resOne = UITools.isPlayingState(radioProgramDataList.get(i).getStart_time(), null);
                                }
                                if (resOne == 1) {
                                    radioProgramDataList.get(i).setPlaying(true);
                                } else {
                                    radioProgramDataList.get(i).setPlaying(false);
                                }
                            }
                        }
                        // List type 2 marks radio rows for the adapter.
                        showAdapter.addRadioList(radioProgramDataList, 2, null);
                        stationPage = stationPage + 1;
                    } else {
                        // Unlike the TV loader, an empty page marks that there is no more data, so
                        // the footer stops offering load-more.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (stationPage == 1) {
                            linear_nothing.setVisibility(View.VISIBLE);
                            linear_recycler.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    if (stationPage > 1) {
                        // The false argument ends the footer in its failed state, and only later
                        // pages were started from the footer.
                        mRefreshLayout.finishLoadMore(false);
                    }
                    throwable.printStackTrace();
                    linear_nothing.setVisibility(View.VISIBLE);
                    linear_recycler.setVisibility(View.GONE);
                });
        disposables.add(thread);
    }

    /**
     * The listener is removed first, so a login event cannot reload a WebView that is being
     * destroyed. An active recording is stopped, and the web view lifecycle is ended before the
     * superclass.
     */
    @Override
    public void onDestroyView() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * 在URL后拼接 fc_token 参数
     */
    private String appendParameter(TMUser currentUser, String url) {
        // Picks the separator from whether the URL already has a query: "a.html" becomes
        // "a.html?fc_token=T", while "a.html?x=1" becomes "a.html?x=1&fc_token=T".
        String token = currentUser.getToken();

        return url.contains("?") ? (url + "&fc_token=" + token) : (url + "?fc_token=" + token);
    }

    /**
     * True only when both URLs are non-empty and their hosts match, ignoring case. A page that
     * navigated to another host, or a URL with no host, gives false, and the bridge then withholds
     * user data.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    /**
     * Bridge exposed to page scripts as tmObj; each annotated method runs on WebView's background
     * thread, not the UI thread.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /* js 调用 */
        @JavascriptInterface
        public String getTMUser() {
            // Returns the stored user's profile fields, token and device code as JSON. It returns
            // "" when there is no context, when the host check fails, or when no user is stored.
            if (context != null && isTrustedPage()) {
                TMUser currentUser = TMSharedPUtil.getTMUser(context);
                if (currentUser == null) {
                    return "";
                }
                WebUser user = new WebUser();
                user.head_pic = currentUser.getHead_pic();
                user.member_code = currentUser.getMember_code();
                user.member_id = currentUser.getMember_id();
                user.member_name = currentUser.getMember_name();
                user.member_nickname = currentUser.getMember_nickname();
                user.member_real_name = currentUser.getMember_real_name();
                user.mobile = currentUser.getMobile();
                user.token = currentUser.getToken();
                user.device_code = DeviceIdUtils.getDeviceId();
                Gson gson = new Gson();
                String userJson = gson.toJson(user);
                return userJson;
            } else {
                return "";
            }
        }

        /**
         * Opens the login screen through an implicit intent whose action is the app's package name
         * plus ".usercenter.login".
         */
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        /**
         * Moves to the UI thread because the permission request is made through the fragment. Once
         * all permissions are granted it starts recording and calls the page's recStartCallback. A
         * second call while recording only shows a toast, and a denial opens the permission
         * settings.
         */
        @JavascriptInterface
        public void fcJsStartRecord() {
            getActivity().runOnUiThread(() -> TMPermission.getInstance().request(ShowH5Fragment.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> grantedList) {
                    if (grantedList.size() == permission.length) {
                        if (!isRecordStart) {
                            isRecordStart = true;
                            UITools.toastShowLong(getActivity(), "开始录音");
                            RecordUtils.getInstance().startRecording();
                            mAgentWeb.getJsAccessEntrace().quickCallJs("recStartCallback");
                        } else {
                            UITools.toastShowLong(getActivity(), "正在录音");
                        }
                    }
                }

                @Override
                public void onRequested(List<String> requestList) {

                }

                @Override
                public void onDenied(List<String> deniedList) {
                    TMPermission.getInstance().openPermissionSetting(getActivity());
                    Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }
            }, false, permission));
        }

        /**
         * Stops the recording and returns JSON holding the file path, the Base64 content, and that
         * content behind an audio/mpeg data-URI prefix. It returns null when nothing is recording,
         * and errors from stopping or encoding propagate to the caller.
         */
        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            if (isRecordStart) {
                isRecordStart = false;
                UITools.toastShowLong(getActivity(), "停止录音");
                RecordJson cmsJson = new RecordJson();
                String path = RecordUtils.getInstance().stopRecording();
                cmsJson.path = path;
                String content = RecordUtils.encodeBase64File(path);
                cmsJson.data = content;
                cmsJson.data2 = "data:audio/mpeg;base64," + content;
                Gson gson = new Gson();
                return gson.toJson(cmsJson);
            }
            return null;
        }

        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            RecordUtils.getInstance().deldeRecord(path);
        }
    }
}
