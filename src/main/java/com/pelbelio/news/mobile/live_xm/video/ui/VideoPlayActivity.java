/*
 * Playback starts from one of three sources. A raw path short-circuits everything else. A
 * passed-in item is shown at once. Otherwise the detail fetched from the server is used; it
 * replaces the shown item and then triggers the plate list. mItem is the current video read by
 * every button and player callback, and the first server load also records a footprint and a view
 * count. All requests go into one Disposables container that is cleared on destroy, and the player
 * follows the pause, resume and destroy lifecycle.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.AboutVideoAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.FcPlayer;
import com.pelbelio.news.mobile.live_xm.player.OnClicksListener;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.xw.dlnaplayer.ui.SearchDialogActivity;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The page of one video: plays it, shows its texts and counters, lets the user like, collect and
 * share it, and lists more videos of its plate. Opened with video_id (or a paramStr Star from
 * favourites and history), optionally the item itself ("detail"), a start position
 * ("current_position"), or only a file to play ("path").
 */
public class VideoPlayActivity extends TMActivity {
    private FcPlayer mPlayer;
    private TextView mTitle;
    private TextView mIntro;
    private TextView mCount;
    private CheckBox mPraise;
    private TextView mPraiseNum;
    private CheckBox mCollect;
    private AboutVideoAdapter mAboutAdapter;
    /**
     * Null until an item arrives from the intent or the server, and always null when only a path
     * was given, which is why the star and cast callbacks check it.
     */
    private VideoItem mItem;
    /**
     * Backing list of the related videos; the click handler reads it by adapter position, so it
     * must match what was handed to the adapter.
     */
    private final List<VideoItem> mAbout = new ArrayList<>();
    private final Disposables mDisposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_live_xm_video_play);
        VideoUtils.initModule(this);
        VideoUtils.closeAudio();
        mPlayer = findViewById(R.id.video_player);
        mTitle = findViewById(R.id.tv_title);
        mIntro = findViewById(R.id.tv_intro);
        mCount = findViewById(R.id.tv_count);
        mPraise = findViewById(R.id.cb_praise);
        mPraiseNum = findViewById(R.id.tv_praise_count);
        mCollect = findViewById(R.id.cb_star);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        RecyclerView about = findViewById(R.id.recycler_about);
        about.setLayoutManager(new LinearLayoutManager(this));
        mAboutAdapter = new AboutVideoAdapter();
        // Each related video opens a new page of this same activity, passing the item for an
        // instant display plus its id for the reload.
        mAboutAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("detail", mAbout.get(position));
            intent.putExtra("video_id", mAbout.get(position).getVideo_id());
            startActivity(intent);
        });
        about.setAdapter(mAboutAdapter);
        mPlayer.setOnStartDanmuListener(new OnClicksListener() {
            @Override
            public void onStar(CheckBox checkBox) {
                if (mItem != null) {
                    new VideoPlayRequest(VideoPlayActivity.this, mItem).starVideo(checkBox.isChecked(), checkBox, mItem, "视频");
                }
            }

            @Override
            public void onDlna() {
                // the player pauses while the cast search screen sends the video to a screen
                mPlayer.onVideoPause();
                Intent intent = new Intent(VideoPlayActivity.this, SearchDialogActivity.class);
                // With only a path there is no item, so the cast screen gets the path extra
                // instead.
                intent.putExtra("video_url", mItem != null ? mItem.getVideo_src() : getIntent().getStringExtra("path"));
                startActivity(intent);
            }
        });

        String path = getIntent().getStringExtra("path");
        // A path plays at once with no title or item and skips the detail request, so the like,
        // collect and share buttons never get listeners.
        if (!TextUtils.isEmpty(path)) {
            play(path, null);
            return;
        }
        mItem = getIntent().getParcelableExtra("detail");
        // The id comes from video_id, else the passed item's id, else 0. A paramStr Star with a
        // positive videoId overrides both: video_id 5 with a Star of 9 loads 9. A missing or
        // unparsable paramStr yields null and is ignored.
        int videoId = getIntent().getIntExtra("video_id", mItem != null ? mItem.getVideo_id() : 0);
        Star star = JsonUtils.fromJson(getIntent().getStringExtra("paramStr"), Star.class);
        if (star != null && star.videoId > 0) {
            videoId = star.videoId;
        }
        if (mItem != null) {
            show();
        }
        loadDetail(videoId);
    }

    private void loadDetail(int videoId) {
        int userId = ServerConfig.getUserId(this);
        // A user id of 0 is sent as null, so a guest's request carries no user.
        mDisposables.add(Api.getInstance().service.getVideoDetail(videoId, userId == 0 ? null : userId, "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.videoItem == null) {
                        ToastUtil.showToast("无法获取到该视频");
                        return;
                    }
                    // first is true only when no item came with the intent, so the footprint and
                    // the scan counter are recorded only when the page had to fetch the item
                    // itself.
                    boolean first = mItem == null;
                    mItem = res.videoItem;
                    show();
                    if (first) {
                        FootprintUtils.addFcvideoFootprint(this, mItem.getVideo_id(), mItem.getVideo_title(), mItem.getVideo_intro(), mItem.getVideo_img());
                        mDisposables.add(IncVideoUtils.incVideoScan(this, mItem.getVideo_id(), "scan_num"));
                    }
                    // The related list needs the plate id of the loaded item, so it waits for this
                    // response.
                    loadAbout();
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("无法获取到该视频");
                }));
    }

    private void show() {
        mTitle.setText(mItem.getVideo_title());
        mIntro.setText(mItem.getVideo_intro());
        // Shown plays are the real count plus the default count: 120 scans and 30 default give
        // 150. Likes are summed the same way on the next lines.
        mCount.setText((mItem.getScan_num() + mItem.getDefault_scan_num()) + "次播放");
        mPraise.setChecked(mItem.getLike_id() != 0);
        mPraiseNum.setText(String.valueOf(mItem.getDefault_thumbs_up_num() + mItem.getThumbs_up_num()));
        mCollect.setChecked(mItem.getStar_id() != 0);
        // Listeners are set again on every show call, so they use the current mItem; the like box
        // is disabled on click before the request is sent with its new checked state.
        mPraise.setOnClickListener(v -> {
            mPraise.setEnabled(false);
            new VideoPlayRequest(this, mItem).videoPraiseRequest(mPraise.isChecked(), mPraise, mPraiseNum, "视频");
        });
        mCollect.setOnClickListener(v -> new VideoPlayRequest(this, mItem).starVideo(mCollect.isChecked(), mCollect, mItem, "视频"));
        findViewById(R.id.image_share).setOnClickListener(v -> VideoUtils.hookShare(this, mItem, "视频"));
        // Only a negative player state starts playback, so the second show after the detail load
        // leaves a playback already begun from the passed item running.
        if (mPlayer.getCurrentState() < 0) {
            // The first transcode URL is used when the list exists and that url is non-empty;
            // otherwise the original video_src is played.
            String url = mItem.getTransCode() != null && !mItem.getTransCode().isEmpty() && !TextUtils.isEmpty(mItem.getTransCode().get(0).url)
                    ? mItem.getTransCode().get(0).url : mItem.getVideo_src();
            play(url, mItem);
        }
    }

    private void play(String url, VideoItem item) {
        if (item != null) {
            mPlayer.setParam(item);
        }
        mPlayer.setUp(url, false, item == null ? "" : item.getVideo_title());
        mPlayer.setSeekOnStart(getIntent().getLongExtra("current_position", 0));
        mPlayer.startPlayLogic();
    }

    private void loadAbout() {
        int userId = ServerConfig.getUserId(this);
        mDisposables.add(Api.getInstance().service.getVideoMoreList(mItem.getPlate_id(), 1, 10, userId == 0 ? null : userId, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The list is rebuilt on each response, and the video being shown is left out
                    // by id; ten results that contain this video leave nine.
                    mAbout.clear();
                    if (res.page != null && res.page.list != null) {
                        for (VideoItem item : res.page.list) {
                            if (item.getVideo_id() != mItem.getVideo_id()) {
                                mAbout.add(item);
                            }
                        }
                    }
                    findViewById(R.id.tv_about).setVisibility(mAbout.isEmpty() ? View.GONE : View.VISIBLE);
                    mAboutAdapter.addList(mAbout);
                }, Throwable::printStackTrace));
    }

    @Override
    public void onPause() {
        // Pausing before super stops playback while the page is in the background; onResume
        // resumes it after super.
        mPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.onVideoResume(false);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are disposed of first so no callback touches the views after release;
        // then the shared player manager releases its videos.
        mDisposables.clear();
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
