/*
 * Shows one live broadcast: it reads a live id from the intent, loads the live details, and plays
 * the preview, live or playback URL in a texture video view above a tabbed pager of fragments.
 * bindData drives the whole screen from the details response. While the status is preview, a
 * handler calls refreshLiveStatus every 20 seconds until the stream starts. inFull and outFull
 * move the same video view between the header group and a full-screen container, and they also
 * switch the orientation listener and the input styling. Like, star, snapshot and comment requests
 * put their handles into one shared disposables holder, which onDestroy clears.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.chatkeyboard.lib.view.SoftHandleLayout;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.adapter.LiveRoomTabAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.event.EventLiveListRefresh;
import com.pelbelio.news.mobile.live_xm.live.view.LivePlayerController;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AddLiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.RoomTab;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelbelio.news.mobile.live_xm.pojo.TabConfig;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.util.StatusBarUtil;
import com.pelbelio.news.mobile.live_xm.util.TMPagerNavigator;
import com.pelbelio.news.mobile.live_xm.util.XOrientationListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * 新直播播放页面
 * <p>
 * 横竖屏切换看 {@link XOrientationListener}
 */
public class VideoNewPlayActivity extends VideoPlayerBaseActivity implements View.OnClickListener,LivePlayCallback {

    /**
     * 看直播接受的参数，
     * <p>
     * Live的id
     */
    public static final String PARAM_LIVE_ID = "PARAM_LIVE_ID";

    /**
     * Interval between live-status checks while the live is in preview: 20000 ms, which is 20
     * seconds between refreshLiveStatus calls.
     */
    private static final long DELAY_MILLIS = 20000;

    /**
     * Fully qualified fragment class names that each RoomTab receives; initIndicatorAndPager picks
     * one for each tab key from the server.
     */
    private static final String FRAGMENT_COMMENT = CommentFragment.class.getName();

    private static final String FRAGMENT_PIC_LIVE = PicLiveFragment.class.getName();

    private static final String FRAGMENT_INTRODUCTION = LiveDetailsFragment.class.getName();

    private static final String FRAGMENT_LIVE_FEATURE = LiveFeatureFragment.class.getName();

    /**
     * Tab strip and pager are linked by hand in initIndicatorAndPager, which forwards the pager's
     * scroll callbacks to the indicator.
     */
    private MagicIndicator _magicIndicator;
    private ViewPager _viewPager;

    /**
     * The one video view this screen plays into; inFull and outFull re-parent it rather than
     * create a second player.
     */
    private PLVideoTextureView mVideoTextureView;

    private TextView mTitleTv;
    private TextView mPublishTimeTv;
    //在线
    private TextView mWatchCountTv;
    //点赞数
    private TextView praise_count_tv;
    private ImageView praise_count_ib;

    /**
     * Controller for the header player; it is hidden for live streams and kept showing for
     * playback.
     */
    private LivePlayerController mMediaController;

    //收藏
    private ImageButton mCollectIB;

    //头部视频容器
    private FrameLayout mHeaderVideoGroup;

    private ImageView mFullScreenIb;
    //当前直播是否直播中
    private boolean mIsLive;

    /**
     * Set only by bindData; likeLive, starLive, sharing and the introduction tab all read it, so
     * they depend on the first details request having succeeded.
     */
    private LiveDetailsRes mLive;
    /**
     * Set from getLiveId in onCreate; -1 means no usable id and the activity finishes before any
     * request.
     */
    private int mLiveId; //live id

    private ViewGroup ckbContainer;
    private SoftHandleLayout softHandleLayout;
    private EditText etInput;
    private Kb mKb;
    private XEmoticon xEmoticon;

    /**
     * Enabled only while the full-screen container is shown (inFull, onRestart) and disabled in
     * outFull and onStop.
     */
    private XOrientationListener orientationListener;
    private View topBarView;

    /**
     * Parsed once in onCreate from the stored theme string and used as the tab navigator's color.
     */
    private int themeColor;

    private ImageButton sendCommit;

    private FrameLayout mFullPortraitGroup;
    private LivePlayerController mMediaControllerFull;
    //全屏的点赞
    private ImageButton full_portrait_praise_count_iv;
    //全屏的点赞
    private TextView full_portrait_praise_count_tv;
    //全屏的收藏
    private ImageButton mFullPortraitCollectIb;
    //全屏的播放观看数
    private TextView mFullPortraitOnlineCountTv;
    //全屏容器容器
    private View mFullPortraitContainer;

    //当前播放的视频视图
    private PLVideoTextureView mCurVideoView;

    /**
     * Holds every request handle of this screen so that onDestroy can clear them together.
     */
    private Disposables disposables = new Disposables();


    /**断点*/
    private boolean isRestart;

    /**
     * Created while the activity is being built on the main thread, so posted status checks run
     * there too.
     */
    private Handler _handler = new Handler();

    /**
     * Non-null only while the live is in preview: bindData creates it, and refreshLiveStatus sets
     * it to null once the status leaves preview. Lifecycle methods and the error path re-post it
     * only when it is non-null.
     */
    private Runnable _checkPreviewTask;


    /**
     * Re-fetches the details without user id or device code. It either re-posts itself for another
     * 20 s or switches the player to the stream that has now become available.
     */
    private void refreshLiveStatus() {

        // This method repeats every 20 s during preview, so the holder is cleared at 30 entries
        // before adding, which keeps it from growing without end.
        if (disposables.size() >= 30) disposables.clear();
        Disposable disposable = Api.getInstance().service.getLiveDetails(mLiveId, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {

                    // Same status codes as bindData. Here, status 0 only schedules the next check;
                    // any other value ends the polling and may restart playback.
                    final int live_live = res.liveStatus;

                    if (live_live == 0) {
                        //预告，启动检测任务
                        _handler.removeCallbacks(_checkPreviewTask);
                        // removeCallbacks before postDelayed makes sure only one check is ever
                        // pending, even if this response arrives while another was queued.
                        _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);

                    } else {
                        //全屏启用
                        mFullScreenIb.setVisibility(View.VISIBLE);
                        // A status outside 1, 2 and 3 leaves url null and mIsLive unchanged, so
                        // nothing new is played.
                        String url = null;
                        // Clearing the task stops polling: the error handler, onRestart and
                        // onPause all check or remove this field, and a null task is never
                        // re-posted.
                        _checkPreviewTask = null;

                        switch (live_live) {
                            case 1://直播中
                            case 3://预约直播中
                                url = res.getLive().getLive_url();
                                //开启直播
                                mIsLive = true;
                                break;
                            case 2://已结束
                                url = res.getLive().getPlayback_url();
                                mIsLive = false;
                                break;
                        }
                        //刷新的时候，更新一下；是否是直播
                        if (mIsLive) {
                            //直播状态隐藏
                            mMediaController.setVisibility(View.GONE);
                        } else {
                            //回放的时候自动隐藏
                            mMediaController.setOnHideChangeListener(b -> mMediaController.show());
                            // For playback the controller is attached to the view and re-shown
                            // whenever it hides, so it stays on screen.
                            mVideoTextureView.setMediaController(mMediaController);
                        }

                        // The old source is stopped before the new path is set. No AVOptions are
                        // set here, unlike in bindData.
                        if (!TextUtils.isEmpty(url) && null != mVideoTextureView) {
                            mVideoTextureView.stopPlayback();
                            mVideoTextureView.setVideoPath(url);
                            mVideoTextureView.start();
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    // A failed check is retried after another 20 s, but only while polling is
                    // still active.
                    if (_checkPreviewTask != null) {
                        //请求失败时稍后重试
                        _handler.removeCallbacks(_checkPreviewTask);
                        _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_new_play);
        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Color.parseColor throws on a string it cannot parse, so the stored theme color must be
        // in a form it accepts.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getApplicationContext()));
        orientationListener = new XOrientationListener(this);
        // Views and the emoticon panel are built before the id check so that onResume and
        // onBackPressed can use etInput and mKb even if the activity finishes at once.
        initView();
        initEmoji();

        //获取live id Intent、scheme方式
        mLiveId = getLiveId();

        // getLiveId returns -1 both when no id was passed and when the JSON extra has no positive
        // liveId.
        if (mLiveId == -1) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }

        // The first details request sends the user id (null when not logged in) and a device code;
        // later polls in refreshLiveStatus send neither.
        String deviceCode = CommonUtils.getUniqueCode(this);
        Integer userId = getUserIdOrNull();
        Disposable disposable = Api.getInstance().service.getLiveDetails(mLiveId, userId, deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindData, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("请求失败");
                });
        disposables.add(disposable);

    }

    /**
     * 返回
     */
    @Override
    protected void onRestart() {
        // Restores the orientation listener to match the full-screen state, because onStop
        // disabled it unconditionally.
        super.onRestart();
        if (null != mFullPortraitContainer){
            if (mFullPortraitContainer.getVisibility() != View.VISIBLE){
                orientationListener.disable();
            } else {
                orientationListener.enable();
            }
        }

        //断点逻辑
        isRestart = true;

        // onPause removed the pending status check, so it is scheduled again here for a full 20 s
        // if the live is still in preview.
        if (_checkPreviewTask != null) {
            //返回重启
            _handler.removeCallbacks(_checkPreviewTask);
            _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);

        }

        if (null != mVideoTextureView)
            mVideoTextureView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a restart from the background triggers the delayed mKb.hideKb; the flag is reset so
        // a plain resume does not.
        if (isRestart){
            etInput.postDelayed(() -> mKb.hideKb(),500);
            isRestart =false;
        }
    }

    @Override
    public void onPause() {
        // Drops any pending preview check while paused; onRestart schedules it again.
        _handler.removeCallbacks(_checkPreviewTask);
        if (null != mVideoTextureView)
            mVideoTextureView.pause();
        super.onPause();
    }

    /**
     * 在界面不显示时关闭方向监听
     */
    @Override
    protected void onStop() {
        orientationListener.disable();
        super.onStop();
    }

    /**
     * Tells the server the viewer left. That request is not added to disposables, so the clear
     * below does not include it.
     */
    @Override
    protected void onDestroy() {
        String deviceCode = CommonUtils.getUniqueCode(this);
        Api.getInstance().service.quitLive(mLiveId, deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reuslt -> {
                }, Throwable::printStackTrace);

        //取消所有的请求
        disposables.clear();
        if (null != mVideoTextureView)
            mVideoTextureView.stopPlayback();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the fullscreen system UI flag again after every configuration change, such as a
        // rotation.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Back goes first to mKb; only when it returns false does the activity leave full screen, or
     * finish if full screen is not showing.
     */
    @Override
    public void onBackPressed() {
        //消除表情
        if (!mKb.onBackPressed()) {
            //判断当前是否在全屏
            if (mFullPortraitContainer.getVisibility() == View.VISIBLE) {
                outFull();
            } else {
                finish();
            }
        }
    }


    private void initView() {
        // Status bar translucency is applied before the two view sets are looked up; the normal
        // and full-screen sets come from one layout.
        StatusBarUtil.setTranslucent(this, 255);
        initViewByNormal();
        initViewByFull();
    }

    /**
     * 初始化非全屏的视图
     */
    private void initViewByNormal() {
        _magicIndicator = findViewById(R.id.magic_indicator);
        _viewPager = findViewById(R.id.view_pager);
        mVideoTextureView = findViewById(R.id.video_texture_view1);
        mTitleTv = findViewById(R.id.title_tv);
        mPublishTimeTv = findViewById(R.id.publish_time_tv);
        mWatchCountTv = findViewById(R.id.watch_count_tv);
        mMediaController = findViewById(R.id.media_controller);
        praise_count_ib = findViewById(R.id.praise_count_ib);
        mCollectIB = findViewById(R.id.collect_ib);
        praise_count_tv = findViewById(R.id.praise_count_tv);
        ImageButton backIb = findViewById(R.id.back_ib);
        ImageButton shareIb = findViewById(R.id.share_ib);
        mFullScreenIb = findViewById(R.id.full_screen_ib);
        mHeaderVideoGroup = findViewById(R.id.header_video_group);
        etInput = findViewById(R.id.et_send);
        ckbContainer = findViewById(R.id.ckb_face_container);
        topBarView = findViewById(R.id.top_bar_view);
        sendCommit = findViewById(R.id.send_comment_ib);

        softHandleLayout = findViewById(R.id.softHandleLayout);

        // Looping is set on the view before any path is given; the error listener returns false
        // after its toast.
        mVideoTextureView.setLooping(true);
        mVideoTextureView.setOnErrorListener(errorCode -> {
            ToastUtil.showToast("加载失败!");
            return false;
        });

        backIb.setOnClickListener(this);
        shareIb.setOnClickListener(this);
        mCollectIB.setOnClickListener(this);
        mFullScreenIb.setOnClickListener(this);
        sendCommit.setOnClickListener(this);
        // Both praise buttons share praiseListener, so a like works the same from normal and
        // full-screen mode.
        praise_count_ib.setOnClickListener(praiseListener);
    }

    /**
     * 初始化全屏的视图
     */
    private void initViewByFull() {
        mMediaControllerFull = findViewById(R.id.media_controller_full);
        full_portrait_praise_count_iv = findViewById(R.id.full_portrait_praise_count_iv);
        mFullPortraitCollectIb = findViewById(R.id.full_portrait_collect_ib);
        mFullPortraitContainer = findViewById(R.id.full_Portrait_container);
        full_portrait_praise_count_tv = findViewById(R.id.full_portrait_praise_count_tv);
        ImageButton fullBackIb = findViewById(R.id.full_portrait_back_ib);
        ImageButton fullCutIb = findViewById(R.id.full_portrait_cut_ib);
        ImageButton fullShareIb = findViewById(R.id.full_portrait_share_ib);
        ImageButton fullOutIb = findViewById(R.id.full_portrait_out_ib);
        ImageButton fullXianhuaIb = findViewById(R.id.full_xianhua_count_ib);
        mFullPortraitGroup = findViewById(R.id.full_portrait_group);
        mFullPortraitOnlineCountTv = findViewById(R.id.full_portrait_online_count_tv);
        // ff_control is found here; bindData zeroes its margins for playback.
        ff_control = findViewById(R.id.ff_control);
        fullBackIb.setOnClickListener(this);
        fullCutIb.setOnClickListener(this);
        mFullPortraitCollectIb.setOnClickListener(this);
        fullShareIb.setOnClickListener(this);
        fullOutIb.setOnClickListener(this);
        fullXianhuaIb.setOnClickListener(this);
        full_portrait_praise_count_iv.setOnClickListener(praiseListener);
    }

    private View ff_control;

    /**
     * Builds one tab per enabled, known entry of the server's tab list, in server order. An empty
     * or null list leaves the pager without an adapter.
     */
    private void initIndicatorAndPager(List<TabConfig> tabs) {
        if (tabs == null || tabs.isEmpty()) return;

        List<RoomTab> roomTabs = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        for (TabConfig tabConfig : tabs) {

            // Only entries with isShow exactly 1 become tabs.
            if (tabConfig.isShow != 1) continue;

            RoomTab roomTab = null;

            // The comment and news tabs receive the id under "liveId", the feature tab under
            // "live_id", and the introduction tab gets the whole mLive as JSON instead.
            if ("comment".equals(tabConfig.fucKey)) { // 评论
                Bundle bundle = new Bundle();
                bundle.putInt("liveId", mLiveId);
                roomTab = new RoomTab(FRAGMENT_COMMENT, bundle);

            } else if ("news".equals(tabConfig.fucKey)) { // 现场
                Bundle bundle = new Bundle();
                bundle.putInt("liveId", mLiveId);
                roomTab = new RoomTab(FRAGMENT_PIC_LIVE, bundle);

            } else if ("feature".equals(tabConfig.fucKey)) { // 特征
                Bundle bundle = new Bundle();
                bundle.putInt("live_id", mLiveId);
                roomTab = new RoomTab(FRAGMENT_LIVE_FEATURE, bundle);

            } else if ("introduction".equals(tabConfig.fucKey)) { // 介绍
                Bundle bundle = new Bundle();
                // mLive is already set because bindData assigns it before calling this method.
                bundle.putString("jsonData", JsonUtils.toJson(mLive));
                roomTab = new RoomTab(FRAGMENT_INTRODUCTION, bundle);
            } else {
                // Unknown keys are skipped, so titles and roomTabs stay the same length and
                // index-aligned.
                continue;
            }

            titles.add(tabConfig.name);
            roomTabs.add(roomTab);
        }

        // Indicator sizes are converted from dp to pixels: 18 by 4 with a 4 radius or offset
        // value, as the navigator defines them.
        TMPagerNavigator tmPagerNavigator = new TMPagerNavigator(_viewPager, titles, themeColor);
        tmPagerNavigator.setIndicatorSize(CommonUtils.dip2px(getApplicationContext(), 18), CommonUtils.dip2px(getApplicationContext(), 4), CommonUtils.dip2px(getApplicationContext(), 4));
        tmPagerNavigator.setTextSize(13);
        CommonNavigator commonNavigator = new CommonNavigator(getApplicationContext());
        // Two to four titles stretch to fill the width. One tab, five or more tabs, or none fall
        // back to skim-over mode.
        if (titles.size() > 1 && titles.size() <= 4) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setSkimOver(true);
        }
        commonNavigator.setAdapter(tmPagerNavigator);

        LiveRoomTabAdapter adapter = new LiveRoomTabAdapter(getApplicationContext(), getSupportFragmentManager(), roomTabs);
        // A limit of 4 on each side keeps every page of up to five tabs alive when starting at
        // position 0.
        _viewPager.setOffscreenPageLimit(4);
        _viewPager.setAdapter(adapter);
        _viewPager.setCurrentItem(0);

        _magicIndicator.setNavigator(commonNavigator);

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                _magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                _magicIndicator.onPageSelected(position);

                // The comment input is visible only on the comment tab; INVISIBLE keeps its layout
                // space on the other tabs.
                if (getCurrentFragment() instanceof CommentFragment) {
                    softHandleLayout.setVisibility(View.VISIBLE);
                } else {
                    softHandleLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                _magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Applies the first details response: footprint, player source and controller mode, counters,
     * like and star icons, layout margin and tabs, in that order.
     */
    private void bindData(LiveDetailsRes live) {
        //防止异常数据
        if (live == null) {
            ToastUtil.showToast("数据加载失败!");
            return;
        }

        mLive = live;

        // A footprint is recorded only when there is at least one attachment, using the first
        // attachment's URL.
        if (mLive.getAttchments() != null && !mLive.getAttchments().isEmpty()) {
            final String url = mLive.getAttchments().get(0).getUrl();
            FootprintUtils.addLiveFootprint(this, mLiveId, mLive.getTitle(), mLive.getSummary(), url);
        }

        String url = null;
        final int live_live = live.liveStatus;
        // Status codes follow the inline notes: 0 preview, 1 live, 3 reserved live, 2 ended. Any
        // other value leaves url null and mIsLive false.
        switch (live_live) {
            case 0://预约
                //直播时候隐藏
                mMediaController.setVisibility(View.GONE);
                //全屏按钮任务不可用
                mFullScreenIb.setVisibility(View.INVISIBLE);
                url = live.previewUrl;
                _handler.removeCallbacks(null);
                // The task only calls refreshLiveStatus, which decides on each run whether to post
                // the task again.
                _checkPreviewTask = () -> refreshLiveStatus();
                //预告，定时检测直播状态
                _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);
                break;
            case 1://直播中
            case 3://预约直播中
                url = live.getLive().getLive_url();
                //开启直播
                mIsLive = true;
                break;
            case 2://已结束
                url = live.getLive().getPlayback_url();
                mIsLive = false;
                break;
        }

        // Status 0 skips controller setup; its controller was already hidden in the switch above.
        if (live_live != 0) {
            //回放的时候自动隐藏
            if (mIsLive) {
                //直播状态隐藏
                mMediaController.setVisibility(View.GONE);
            } else {
                //回放的时候自动隐藏
                mMediaController.setOnHideChangeListener(b -> mMediaController.show());
                //回放的时候默认显示
                mMediaController.show();

                mVideoTextureView.setMediaController(mMediaController);
            }
        }

        // mIsLive is still false for a preview, so a preview URL is opened with live-streaming set
        // to 0.
        if (!TextUtils.isEmpty(url)) {
            AVOptions options = new AVOptions();
            options.setInteger("live-streaming", mIsLive ? 1 : 0); // 1 => live; 0 => on-demand
            options.setInteger("accurate-seek", 1);
            mVideoTextureView.setAVOptions(options);
            mVideoTextureView.setVideoPath(url);
            mVideoTextureView.start();
        }

        // Example: an online_count of 41 shows "42", and the full-screen label reads "42人观看".
        String watchCount = String.valueOf(live.getOnline_count() + 1);//默认有一个体显示人数
        mWatchCountTv.setText(watchCount);
        mTitleTv.setText(live.getTitle());
        mPublishTimeTv.setText(live.getHuman_hour());


        praise_count_tv.setText(String.valueOf(live.getLike_count()));
        full_portrait_praise_count_tv.setText(String.valueOf(live.getLike_count()));
        mFullPortraitOnlineCountTv.setText(watchCount + "人观看");
        //点赞
        if (live.likeId != 0) {
            praise_count_ib.setImageResource(R.drawable.live_praise_red);
            full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_red);
        } else {
            praise_count_ib.setImageResource(R.drawable.live_praise_gray);
            full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_gray);
        }
        if (live.startId != 0) {
            mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect_pressed);
            mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect_pressed);
        } else {
            mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect);
            mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect);
        }

        // For a preview or a playback, mIsLive is false, so the margins of ff_control's existing
        // layout params are set to 0 in place.
        if (!mIsLive) {
            //回放的时候去掉顶部的空间
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ff_control.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }

        // The tabs are built last, after mLive is set, because the introduction tab serializes it.
        initIndicatorAndPager(live.tabConfigs);
    }

    /**
     * Either string extra holds a Star JSON whose liveId is used; the int extra PARAM_LIVE_ID is
     * read only when both strings are empty.
     */
    private int getLiveId() {
        //live id Intent、scheme方式
        final String multi_window = getIntent().getStringExtra("paramStr");
        final String liveWindowRouter = getIntent().getStringExtra("multi_window_arguments");

        boolean isHave = !TextUtils.isEmpty(multi_window) || !TextUtils.isEmpty(liveWindowRouter);
        if (isHave) {
            // "paramStr" wins when both strings are present. Example: paramStr containing liveId
            // 12 returns 12.
            Star star = JsonUtils.fromJson(!TextUtils.isEmpty(multi_window) ? multi_window : liveWindowRouter, Star.class);
            if (star != null && star.liveId > 0)
                return star.liveId;
        } else {
            return getIntent().getIntExtra(PARAM_LIVE_ID, -1);
        }
        // Reached when a JSON extra was given but did not yield a positive liveId; the int extra
        // is not consulted in that case.
        return -1;
    }


    /**
     * 点赞直播
     */
    private void likeLive() {
        // Without the app config, nothing happens. With isNORestrictThumbs, likes are anonymous
        // with member id 0 and only allowed while mLive.likeId is 0; otherwise the user must be
        // logged in.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (null == config) {
            return;
        }
        final int memberId;
        if (config.isNORestrictThumbs) {
            if (mLive.likeId != 0) {
                return;
            }
            memberId = 0;
        } else {
            TMUser tmUser = CommonUtils.toLogin(this);
            if (null == tmUser) {
                return;
            }
            memberId = tmUser.getMember_id();
        }
        // The server's reply decides the new state: a returned like with a non-zero likeId counts
        // as liked, and anything else as unliked.
        Disposable disposable = Api.getInstance().service.likeLive(mLiveId, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The count is updated in mLive and not re-fetched. Example: 5 becomes 6 on a
                    // like, or 4 on an unlike.
                    LiveDetailsRes liveDetailsRes = mLive;
                    int count = liveDetailsRes.getLike_count();
                    if (result.like != null && result.like.likeId != 0) {
                        ToastUtil.showToast("点赞成功");
                        praise_count_ib.setImageResource(R.drawable.live_praise_red);
                        full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_red);
                        liveDetailsRes.setLike_count(++count);
                    } else {
                        ToastUtil.showToast("取消点赞成功");
                        praise_count_ib.setImageResource(R.drawable.live_praise_gray);
                        full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_gray);
                        liveDetailsRes.setLike_count(--count);
                    }
                    count = liveDetailsRes.getLike_count();
                    // The stored count may go below zero, such as 0 becoming -1 after an unlike,
                    // but both labels never show less than "0".
                    if (count <= 0) count = 0;
                    String value = count <= 0 ? "0" : String.valueOf(count);
                    praise_count_tv.setText(value);
                    full_portrait_praise_count_tv.setText(value);
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("网络异常");
                });
        disposables.add(disposable);
    }

    /**
     * 直播收藏
     */
    private void starLive() {
        // Starring always needs a logged-in user; toLogin returning null ends the method.
        TMUser tmUser = CommonUtils.toLogin(this);
        if (null == tmUser) {
            return;
        }
        Star livePackage = new Star();
        livePackage.liveId = mLiveId;

        // addF is true when the live is not yet starred; the statistics call receives its
        // negation, which is true when an existing star is being removed.
        boolean addF = mLive.startId == 0;
        StatisticsManager.collect(CommonUtils.getUserMobile(this), String.valueOf(mLive.plateId), mLive.getTitle(), 0, !addF);

        // The extra JSON is a Star holding only liveId, the same shape getLiveId parses from the
        // intent, passed with this activity's class name.
        Disposable disposable = Api.getInstance().service.starLive(mLiveId, tmUser.getMember_id(), 1, VideoNewPlayActivity.class.getName(), JsonUtils.toJson(livePackage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The result alone sets the icons; mLive.startId is not updated here.
                    if (result.star != null && result.star.starId != 0) {
                        ToastUtil.showToast("收藏成功");
                        mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect_pressed);
                        mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect_pressed);
                    } else {
                        ToastUtil.showToast("取消收藏成功");
                        mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect);
                        mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect);
                    }

                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("网络异常");
                });
        disposables.add(disposable);
    }


    @Nullable
    private Integer getUserIdOrNull() {
        final TMUser tmUser = TMSharedPUtil.getTMUser(this);
        // A stored user with member id 0 counts as not logged in.
        if (tmUser == null || tmUser.getMember_id() == 0) return null;
        return tmUser.getMember_id();
    }

    private View.OnClickListener praiseListener = v -> likeLive();

    @Override
    public void onClick(View v) {
        // Normal and full-screen buttons with the same role share one branch.
        int id = v.getId();
        if (id == R.id.back_ib) {
            finish();
        } else if (id == R.id.share_ib || id == R.id.full_portrait_share_ib) {//分享
            ShareUtil.shareLive(this, mLive);
        } else if (id == R.id.full_screen_ib) {
            if (mVideoTextureView != null)
                inFull();
        } else if (id == R.id.full_portrait_back_ib || id == R.id.full_portrait_out_ib) {
            outFull();
        } else if (id == R.id.full_portrait_collect_ib || id == R.id.collect_ib) {
            starLive();
        } else if (id == R.id.full_portrait_cut_ib) {
            // The snapshot is taken only when isStoragePermissionOK returns true; the captured
            // bytes are then shared with the live and its id.
            if (isStoragePermissionOK()) {
                mCurVideoView.setOnImageCapturedListener(bs -> ShareUtil.shareLivePic(this, bs, mLive, mLiveId));
                mCurVideoView.captureImage(100);
            }
        } else if (id == R.id.send_comment_ib) { //发布评论
            // The input is cleared right after the call, even when addComment returned early or
            // the request fails later.
            addComment(etInput.getText().toString());
            etInput.setText(null);
        }
    }

    /**
     * Asks the adapter's instantiateItem for the current position and casts the result to
     * Fragment. It returns null before initIndicatorAndPager has set a LiveRoomTabAdapter.
     */
    @Nullable
    private Fragment getCurrentFragment() {
        int currFragmentIndex = _viewPager.getCurrentItem();
        PagerAdapter adapter = _viewPager.getAdapter();
        if (adapter instanceof LiveRoomTabAdapter)
            return (Fragment) adapter.instantiateItem(_viewPager, currFragmentIndex);
        return null;
    }

    /**
     * 退出全屏
     */
    private void outFull() {
        // Reverses inFull: it restores the top bar, the comment input for the current tab,
        // portrait orientation and normal input styling, then moves the video back into the header
        // group.
        topBarView.setVisibility(View.VISIBLE);

        if (getCurrentFragment() instanceof CommentFragment) {
            softHandleLayout.setVisibility(View.VISIBLE);
        } else {
            softHandleLayout.setVisibility(View.INVISIBLE);
        }

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // The orientation is requested only when it differs, so an already-portrait screen is
            // not asked again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        orientationListener.disable();
        topBarView.setBackgroundColor(Color.WHITE);

        etInput.setBackgroundResource(R.drawable.im_bg_edittext_chat_input);
        sendCommit.setImageResource(R.mipmap.icon_comment_send);
        etInput.postDelayed(() -> mKb.hideKb(), 200);

        mFullPortraitContainer.setVisibility(View.GONE);
        // Emptying the full-screen group detaches the video view. The parent check below still
        // removes it from any other parent, because addView throws for a child that already has
        // one.
        mFullPortraitGroup.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (mHeaderVideoGroup != null) {
            ViewParent viewParent = mVideoTextureView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mVideoTextureView);
            }
            mHeaderVideoGroup.addView(mVideoTextureView, params);

            // mCurVideoView is the same object as mVideoTextureView here, since inFull assigned
            // it.
            mCurVideoView.setDisplayAspectRatio(1);
        }
    }

    /**
     * 全屏
     */
    private void inFull() {
        // The input row stays visible in full screen whatever tab is selected, unlike the tab rule
        // in outFull.
        softHandleLayout.setVisibility(View.VISIBLE);

        orientationListener.enable();

        mKb.hideKb();

        etInput.setBackgroundResource(R.drawable.im_bg_edittext_chat_full_input);
        sendCommit.setImageResource(R.mipmap.icon_comment_full_send);
        // Playback hides the top bar, and live turns it black. The full controller mirrors the
        // header one: kept showing for playback and gone for live.
        if (!mIsLive) {
            topBarView.setVisibility(View.INVISIBLE);
        } else {
            topBarView.setBackgroundColor(Color.BLACK);
        }
        mCurVideoView = mVideoTextureView;
        if (!mIsLive) {
            mCurVideoView.setMediaController(mMediaControllerFull);
            //回放的时候自动隐藏
            mMediaControllerFull.setOnHideChangeListener(b -> mMediaControllerFull.show());
            //回放的时候默认显示
            mMediaControllerFull.show();
        } else {
            mMediaControllerFull.setVisibility(View.GONE);
        }
        ViewGroup viewParent = (ViewGroup) mCurVideoView.getParent();
        // removeAllViews clears every child of the header group, not only the video view, before
        // the view moves into the full-screen group.
        viewParent.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mFullPortraitGroup.addView(mCurVideoView, params);
        mFullPortraitContainer.setVisibility(View.VISIBLE);

        // The same aspect-ratio value is set on entering and leaving full screen.
        mCurVideoView.setDisplayAspectRatio(1);
    }

    /**
     * 初始化表情
     */
    private void initEmoji() {
        // Both resolver factories are registered so insert2View can handle emoticons from either
        // set.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

        ArrayList<Emoticon> defEmoticons = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhEmoticons = XlhEmoticonUtils.getEmoticonList();

        // Two emoticon page sets of seven columns each, one per emoticon list, each with its own
        // tab icon.
        PageSet defPageSet = new PageSet.Builder().setColumn(7).setEmoticons(defEmoticons).setIcon(R.mipmap.d_weixiao).build();
        PageSet xlhPageSet = new PageSet.Builder().setColumn(7).setEmoticons(xlhEmoticons).setIcon(R.mipmap.lxh_xiaohaha).build();


        mKb = new Kb.Builder(this)
                .addPageSet(defPageSet)
                .addPageSet(xlhPageSet)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int pageSetId) {
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String operation) {
                        // Only the "DELETE_OPERATION" string deletes from etInput; other
                        // operations are ignored.
                        if ("DELETE_OPERATION".equals(operation)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(ckbContainer)
                .build();

        CheckBox cvEmoji = findViewById(R.id.cb_emoticons);
        cvEmoji.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Each keyboard state of Kb maps to one action. Any other state leaves the checkbox change without effect.
            final int ks = mKb.getKbState();

            switch (ks) {
                case Kb.STATE_HIDDEN:
                    mKb.showKb();
                    break;
                case Kb.STATE_EMOTICON:
                    mKb.openSoftKeyboard(etInput);
                    break;
                case Kb.STATE_SOFT_KEYBOARD:
                    mKb.closeSoftKeyboard();
                    break;

            }
        });
    }

    /**
     * Posts a comment as the logged-in user; an empty text or a cancelled login stops before any
     * request.
     */
    private void addComment(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        TMUser tmUser = CommonUtils.toLogin(this);
        if (null == tmUser) {
            return;
        }
        // The display name falls back in order: user name, then nickname, then a masked mobile
        // number.
        String name = CommonUtils.getUserName(tmUser);
        if (TextUtils.isEmpty(name)) {
            name = tmUser.getMember_nickname();
        }
        if (TextUtils.isEmpty(name)) {
            try {
                name = tmUser.getMobile();
                // Example: "13812345678" becomes "1381****5678". A value shorter than 11
                // characters makes substring throw, and name stays the raw mobile string.
                name = name.substring(0, 4) + "****" + name.substring(7, 11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Disposable disposable = Api.getInstance().service.addLiveComment(mLiveId, tmUser.getMember_id(), content, name, tmUser.getHead_pic())
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // On success, the comment tab is refreshed only if it is the current page, and
                    // an EventLiveListRefresh is posted for other listeners.
                    if (res.ret) {
                        ToastUtil.showToast("评论成功");
                        Fragment fragment = getCurrentFragment();
                        if (fragment instanceof CommentFragment) {
                            ((CommentFragment) fragment).refresh();
                        }
                        EventBus.getDefault().post(new EventLiveListRefresh());
                    } else {
                        final Gson gson = new Gson();
                        // On failure, res.msg is itself a JSON string parsed into a Msg whose
                        // message is shown.
                        AddLiveCommentRes.Msg msg = gson.fromJson(res.msg, AddLiveCommentRes.Msg.class);
                        ToastUtil.showToast(msg.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("评论失败");
                });
        disposables.add(disposable);

    }

    /**
     * Implements LivePlayCallback; this activity takes no action on the comment count.
     */
    @Override
    public void showCommentNum(int num) {
    }
}
