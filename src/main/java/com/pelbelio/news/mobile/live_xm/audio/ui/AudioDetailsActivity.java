/*
 * Shows the detail page for one audio item and drives the shared MusicPlayer singleton from it.
 * onCreate either builds a play list from a VideoItem passed in the intent or reuses the player's
 * current list and loads the item over the network. setView then fills the title, counters, like
 * and favorite states and cover, and may replace the play list and start playback. The player
 * calls back into this activity with progress, track changes and status, which keep the seek bar
 * and play icon in step, while seek bar drags go the other way as seek calls. The player's
 * floating view is turned off while the page is open and back on when it pauses or is destroyed,
 * and onDestroy releases every listener, the EventBus registration and pending requests.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.AudioEventData;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.CustomSeekBar;
import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：音频详情
 */
public class AudioDetailsActivity extends TMActivity implements BaseMusicPlayer.OnBufferingListener,BaseMusicPlayer.OnMusicChangeListener,BaseMusicPlayer.OnMusicClickListener,BaseMusicPlayer.OnProgressListener,BaseMusicPlayer.OnStatusChangeListener {
    /**
     * Id sent to the detail request; read from the "video_id" extra (0 if absent) and replaced in
     * onMusicChange when the player moves to another track.
     */
    private int audioId;
    /**
     * Null until passed in the intent or returned by getVideoDetail; the praise, favorite, share
     * and comment handlers do nothing useful while it is null.
     */
    private VideoItem videoItem;
    private ImageView imageLast;
    private ImageView imagePlay;
    private ImageView imageNext;
    private CheckBox imagePraise;
    private ImageView imageComment;
    private ImageView imageShare;
    private TextView tvTitle;
    private ImageView imageAlbum;
    private CustomSeekBar customSeekBar;
    private CheckBox imageCollection;
    private TextView commentNum;
    private TextView tvPraiseNum;

    /**
     * Both are in whole seconds, so the seek bar works in seconds while the player reports and
     * seeks in milliseconds.
     */
    private int maxProgress, progress;
    private int cacheProgress = 0 ;
    /**
     * Last total duration in milliseconds, kept so onProgress resets the seek bar maximum only
     * when the duration changes.
     */
    private long longMaxPro;

    /**
     * Collects every request started here so onDestroy can clear them all at once.
     */
    private Disposables disposables = new Disposables();
    private List<Music> musicList = new ArrayList<>();


    /**
     * Play list position from the "index" extra; -1 means no position was given, which makes
     * setView build a one-item list and start playing it.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_live_xm_audio_details);
        // The decoded bitmap is handed to CommonUtils to style the title bar frame.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.biz_live_xm_audio_bg);
        CommonUtils.initTitleBarBitMap(this, (FrameLayout) findViewById(R.id.audio_head_frame), bitmap);
        // Registered here and unregistered in onDestroy; a login triggers a detail reload.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        findViewById(R.id.image_back).setOnClickListener(view -> finish());
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imageAlbum = (ImageView) findViewById(R.id.image_album);
        imageLast = (ImageView) findViewById(R.id.image_last);
        imagePlay = (ImageView) findViewById(R.id.image_play);
        imageNext = (ImageView) findViewById(R.id.image_next);
        customSeekBar = (CustomSeekBar) findViewById(R.id.seekbar);
        imageCollection = (CheckBox) findViewById(R.id.image_love);
        imagePraise = (CheckBox) findViewById(R.id.image_praise);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        imageComment = (ImageView) findViewById(R.id.image_comment);
        commentNum = (TextView) findViewById(R.id.comment_num);
        imageShare = (ImageView) findViewById(R.id.image_share);
        // Registered before any request can finish, so comment count events are received from the
        // start.
        EventBus.getDefault().register(this);
        // initView needs customSeekBar, so it has to run after the findViewById calls above.
        initView();
        videoItem = getIntent().getParcelableExtra("detail");
        audioId = getIntent().getIntExtra("video_id", 0);
        index = getIntent().getIntExtra("index", -1);
        String comeType = getIntent().getStringExtra("come_type");
        if (videoItem != null) {
            // An empty come_type puts the passed item into the player as a one-item list; any
            // other value leaves the player's current list untouched.
            if(TextUtils.isEmpty(comeType)){ //判断来源不是播放器
                //将音频添加到播放列表
                Music music = new Music();
                music.setUrl(videoItem.getVideo_src());
                music.setMusicId(String.valueOf(videoItem.getVideo_id()));
                music.setTitle(videoItem.getVideo_title());
                music.setThumbnail(videoItem.getThumbnail());
                music.setSummary(videoItem.getVideo_title());
                musicList.add(music);
                MusicPlayer.getInstance().setMusicList(musicList);
            }
            // With index still -1, setView will also replace the player list with this item and
            // start playback.
            setView();
        } else {
            // No item was passed, so the page reuses whatever list the player already holds and
            // plays from index; the detail request fills the UI when it returns.
            musicList = MusicPlayer.getInstance().getMusicList();
            //播放
            getVideoDetail(false);
            // An empty player list shows the play icon and starts nothing.
            if (musicList.size() > 0) {
                imagePlay.setImageResource(R.mipmap.live_xm_audio_pause);
                MusicPlayer.getInstance().play(index);
                //用于表示音频播放时，直播频道切换，停止直播
                postZiXun();
            } else {
                imagePlay.setImageResource(R.mipmap.live_xm_audio_play);
            }
        }
        //关闭悬浮按钮
        MusicPlayer.getInstance().setEnable(false);
        // Runs last so every view the listeners touch is already bound.
        setListener();
    }


    /**
     * 阅读量加一
     *
     * @param videoId
     */
    private void incVideoScan(int videoId) {
        // The returned request is tracked so it is disposed together with the others.
        Disposable disposable = IncVideoUtils.incVideoScan(this, videoId, "scan_num");
        disposables.add(disposable);
    }

    @Override
    protected void onStart() {
        //关闭悬浮按钮
        MusicPlayer.getInstance().setEnable(false);
        super.onStart();
    }

    @Override
    public void onPause() {
        MusicPlayer.getInstance().setEnable(true);
        super.onPause();
    }

    /**
     * Initializes the player and registers this activity for all five player callbacks; onDestroy
     * undoes each registration.
     */
    private void initView() {
        MusicPlayer.initialize(this);
        MusicPlayer.getInstance().registerBuffingListener(this);
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerMusicClickListener(this);
        MusicPlayer.getInstance().registerProgressListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);
        //seekbar进度变动处理
        customSeekBar.setProgressBarHeight(1.0f);
        customSeekBar.setCacheProgressBarHeight(1.5f);
        customSeekBar.setTextSize(10);
        // prog is in seconds; for example dragging to 75 with maxProgress 185 moves the cache bar
        // to 75 and seeks to 75000 ms, while a value above maxProgress only updates progress.
        customSeekBar.setProgressListener((prog) -> {
            progress = prog;
            // The drag handler seeks whenever the dragged position is within maxProgress.
            // Seconds are converted back to milliseconds for the player.
            if (prog <= maxProgress) {
                cacheProgress = prog;
                customSeekBar.cacheProgress(cacheProgress);
                MusicPlayer.getInstance().setSeek(cacheProgress * 1000);
            }

        });
    }

    private void setListener() {
        //播放 暂停
        imagePlay.setOnClickListener(view -> {
            //暂停播放
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else if (!MusicPlayer.getInstance().requestNotification()) {
                // Without a list position the player resumes its current track; with one it plays
                // that position.
                if (index < 0) {
                    MusicPlayer.getInstance().play();
                } else {
                    MusicPlayer.getInstance().play(index);
                }
                //用于表示音频播放时，直播频道切换，停止直播
                postZiXun();
            } else {
                ToastUtil.showToast("请开启允许通知权限");
            }
        });
        //点赞
        imagePraise.setOnClickListener(view -> {
            // A CheckBox toggles itself before its click listener runs, so with no item loaded the
            // toggle is reversed and nothing is sent.
            if (videoItem == null) {
                imagePraise.setChecked(!imagePraise.isChecked());
                return;
            }
            // Disabled before the request so repeated taps do not queue more praise requests.
            imagePraise.setEnabled(false);
            // The checked state after the tap is sent as the wanted state, together with the views
            // the request updates.
            new VideoPlayRequest(this, videoItem).videoPraiseRequest(imagePraise.isChecked(), imagePraise, tvPraiseNum, "音频");
        });
        //收藏
        imageCollection.setOnClickListener(view -> {
            if (videoItem == null) {
                imageCollection.setChecked(!imageCollection.isChecked());
                return;
            }
            // The current favorite state is taken from star_id == 1 rather than from the CheckBox.
            new VideoPlayRequest(AudioDetailsActivity.this, videoItem).starVideo(videoItem.getStar_id() == 1, imageCollection, videoItem, "音频");
        });
        //分享
        imageShare.setOnClickListener(view -> {
            if (videoItem == null) {
                return;
            }
            VideoUtils.hookShare(this, videoItem, "音频");
        });
        //上一首
        imageLast.setOnClickListener(view -> MusicPlayer.getInstance().playPrevious());
        //下一首
        imageNext.setOnClickListener(view -> MusicPlayer.getInstance().playNext());
        //评论
        imageComment.setOnClickListener((view) -> {
            if (videoItem == null) {
                return;
            }
            Intent intent = new Intent(AudioDetailsActivity.this, AudioCommentActivity.class);
            // The comment page receives only the item id.
            intent.putExtra("video_id", videoItem.getVideo_id());
            startActivity(intent);
        });
    }

    /**
     * afterLogin is true for reloads after login, which skip adding a footprint.
     */
    private void getVideoDetail(boolean afterLogin) {
        // userId is set only for a logged-in user with a non-zero member id; otherwise it keeps
        // its earlier value, null by default.
        TMUser user = TMSharedPUtil.getTMUser(this);
        if (user != null && user.getMember_id() != 0) {
            userId = user.getMember_id();
        }
        // Runs on the IO scheduler and delivers to the main thread, so the callbacks may touch
        // views directly.
        Disposable disposable = Api.getInstance().service.getVideoDetail(audioId, userId,"0",0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (videoDetailRes) -> {
                            videoItem = videoDetailRes.videoItem;
                            // A response without an item closes the page after the toast; a
                            // network error only shows the toast and keeps the page open.
                            if (videoItem == null) {
                                ToastUtil.showToast("无法获取到该音频");
                                finish();
                                return;
                            }
                            setView();
                            //添加足迹
                            if (!afterLogin) {
                                // Only the first load of an item records a footprint; reloads
                                // after login pass afterLogin as true and skip it.
                                FootprintUtils.addFcvideoFootprint(this, audioId, videoItem.getVideo_title(), videoItem.getVideo_title(), videoItem.getThumbnail());
                            }
                        },
                        (e) -> {
                            e.printStackTrace();
                            ToastUtil.showToast("无法获取到该音频");
                        }
                );
        disposables.add(disposable);
    }

    /**
     * Needs a non-null videoItem; each call also raises the scan count once, so a reload after
     * login or a track change counts again.
     */
    private void setView() {
        //阅读量加1
        incVideoScan(videoItem.getVideo_id());
        tvTitle.setText(videoItem.getVideo_title());
        // Shown praise count is the item's default count plus real likes, for example 10 + 3 = 13.
        int thumsUpNum = videoItem.getDefault_thumbs_up_num() + videoItem.getThumbs_up_num();
        // Color.parseColor throws on a malformed theme color string; the catch leaves the favorite
        // and praise icons as they were but still fills the counters below.
        try {
            // Any non-zero star_id shows the tinted favorite icon, while the favorite click
            // handler treats only 1 as starred.
            if (videoItem.getStar_id() != 0) {
                int colorInt = Color.parseColor(TMSharedPUtil.getTMThemeColor(getApplicationContext()));
                Drawable drawable = getResources().getDrawable(R.mipmap.live_xm_audio_like);
                drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                imageCollection.setBackground(drawable);
                imageCollection.setChecked(true);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.live_xm_audio_like_default);
                imageCollection.setBackground(drawable);
                imageCollection.setChecked(false);
            }
            if (videoItem.getLike_id() != 0) {

                int colorInt = Color.parseColor(TMSharedPUtil.getTMThemeColor(getApplicationContext()));
                Drawable drawable = getResources().getDrawable(R.mipmap.live_xm_audio_paraise);
                drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                imagePraise.setBackground(drawable);
                imagePraise.setChecked(true);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.live_xm_audio_paraise_default);
                imagePraise.setBackground(drawable);
                imagePraise.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero or negative totals hide the counter instead of showing 0.
        if (thumsUpNum > 0) {
            tvPraiseNum.setText(String.valueOf(thumsUpNum));
            tvPraiseNum.setVisibility(View.VISIBLE);
        } else {
            tvPraiseNum.setVisibility(View.GONE);
        }
        if (videoItem.getComment_count() > 0) {
            commentNum.setText(String.valueOf(videoItem.getComment_count()));
            commentNum.setVisibility(View.VISIBLE);
        } else {
            commentNum.setVisibility(View.GONE);
        }
        Glide.with(this).load(videoItem.getThumbnail()).apply(new RequestOptions().circleCrop()).into(imageAlbum);

        // With a single track the previous and next buttons get their default icons.
        if (musicList.size() == 1) {
            imageLast.setImageResource(R.mipmap.live_xm_audio_last_default);
            imageNext.setImageResource(R.mipmap.live_xm_audio_next_default);
        }
        // With no list position the fetched item replaces the player list as a single track and
        // starts at once.
        if (index < 0) {
            List<Music> musics = new ArrayList<>();
            //将音频添加到播放列表
            Music music = new Music();
            music.setUrl(videoItem.getVideo_src());
            music.setMusicId(String.valueOf(videoItem.getVideo_id()));
            music.setTitle(videoItem.getVideo_title());
            music.setThumbnail(videoItem.getThumbnail());
            music.setSummary(videoItem.getVideo_title());
            musics.add(music);
            MusicPlayer.getInstance().setMusicList(musics);
            imagePlay.setImageResource(R.mipmap.live_xm_audio_pause);
            MusicPlayer.getInstance().play();
            //用于表示音频播放时，直播频道切换，停止直播
            postZiXun();
        }
    }

    /**
     * A login reloads details so user-specific fields such as like and favorite state refresh;
     * logout changes nothing here.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            AudioDetailsActivity.this.getVideoDetail(true);
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * Stays null until a logged-in member is found, and is sent as is to the detail request.
     */
    private Integer userId = null;

    @Override
    protected void onDestroy() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        MusicPlayer.getInstance().unregisterBuffingListener(this);
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterMusicClickListener(this);
        MusicPlayer.getInstance().unregisterProgressListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        //打开悬浮按钮
        MusicPlayer.getInstance().showFloatingView(this);
        EventBus.getDefault().unregister(this);
        // Clearing disposes pending requests so their callbacks do not touch views after
        // destruction.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onMusicChange(int currentPosition, int changeReason) {
        // Track changes only reload details when the page was opened at a list position; the music
        // id must be a numeric string or parseInt throws.
        if (index >= 0) {
            audioId = Integer.parseInt(MusicPlayer.getInstance().getMusic(currentPosition).getMusicId());
            getVideoDetail(false);
        }
    }

    @Override
    public void onMusicClick(Music music, int musicPosition) {

    }

    @Override
    public void onProgress(long current, long total, int buffer) {
        // total is in milliseconds; a new duration above 1000 ms resets the maximum, for example
        // 185000 ms gives maxProgress 185.
        if (total != longMaxPro) {
            if(total > 1000){
                customSeekBar.notifyUI();
                longMaxPro = total;
                maxProgress = (int) (total / 1000);
                customSeekBar.setMaxProgress(maxProgress);
            }
        }
        try {
            // For example current 62500 ms becomes 62 seconds; the cache bar follows only while
            // that is within maxProgress, but the play position is always set.
            progress = (int) (current / 1000);
            // The cache bar follows playback while the position is within maxProgress.
            if (progress <= maxProgress) {
                cacheProgress = progress;
                customSeekBar.cacheProgress(cacheProgress);
            }
            customSeekBar.progress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStatusChange(int status) {
        // Status 1 shows the pause icon and 2 or 4 show the play icon; any other status leaves the
        // icon unchanged.
        if (status == 1) {
            imagePlay.setImageResource(R.mipmap.live_xm_audio_pause);
        } else if (status == 2 || status == 4) {
            imagePlay.setImageResource(R.mipmap.live_xm_audio_play);
        }
    }

    /**
     * Delivered on the main thread, so the count text is updated directly and shown even when it
     * is zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateComment(AudioEventData eventData) {
        commentNum.setText(String.valueOf(eventData.getCommentCount()));
        commentNum.setVisibility(View.VISIBLE);
    }


    /**
     * 用于表示音频播放时，直播频道切换，停止直播
     */
    private void postZiXun() {
        // Posts a plain string event for the other EventBus subscribers; it is sent each time
        // playback starts from this page.
        EventBus.getDefault().post("audio_player_host_is_tvradio");
    }

}
