/*
 * Shows the first-level comments of one audio, fetched as a single page, and fetches them again
 * after the comment input returns its success code. Each load replaces the list, shows or hides
 * the empty hint and posts the count as AudioEventData on EventBus. Requests are kept in a
 * Disposables that onDestroy clears.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.audio.AudioEventData;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.VideoDYinDialog;
import com.pelnelix.ventures.base.TMActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments of an audio (extra video_id); writing one goes through the comment input, and the
 * new count is posted to the audio page.
 */
public class AudioCommentActivity extends TMActivity {
    /**
     * Request code that pairs the launch of the comment input with its answer in onActivityResult.
     */
    private static final int REQUEST_COMMENT = 1001;
    private final List<VideoCommentResult.ListBean> mComments = new ArrayList<>();
    private final Disposables mDisposables = new Disposables();
    private VideoCommentAdapter mAdapter;
    private int mVideoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_live_xm_audio_comment);
        // Falls back to 0 when the extra is missing, and the request is then sent with video_id 0.
        mVideoId = getIntent().getIntExtra("video_id", 0);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        RecyclerView recycler = findViewById(R.id.comm_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoCommentAdapter(mComments, this, false);
        recycler.setAdapter(mAdapter);
        findViewById(R.id.text_comment).setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoDYinDialog.class);
            // The comment input reads the id under the key videoId, not video_id as this screen
            // does.
            intent.putExtra("videoId", mVideoId);
            startActivityForResult(intent, REQUEST_COMMENT);
        });
        load();
    }

    private void load() {
        HashMap<String, Object> map = new HashMap<>();
        // Page 1 with 99 per page: load never asks for a later index, so at most 99 comments
        // appear.
        map.put("index", 1);
        map.put("page_size", 99);
        map.put("video_id", mVideoId);
        map.put("status", 1);
        // The signed-in user's id goes with the request under login_member_id.
        map.put("login_member_id", ServerConfig.getUserId(this));
        mDisposables.add(Api.getInstance().service.getFirstVideoComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Clearing before adding makes each load a full replace, so a reload after a
                    // new comment does not duplicate rows.
                    mComments.clear();
                    // Missing data or a missing list leaves an empty list and shows the empty hint
                    // instead of failing.
                    if (res.getData() != null && res.getData().getList() != null) {
                        mComments.addAll(res.getData().getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    findViewById(R.id.tv_empty).setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
                    // Posted after every successful load, the first one included, with the number
                    // of comments now shown.
                    EventBus.getDefault().post(new AudioEventData(mComments.size()));
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 100011 from this request triggers a reload; a cancel or any other
        // result leaves the list as it is.
        if (requestCode == REQUEST_COMMENT && resultCode == 100011) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the requests stops pending replies from touching views after the screen is
        // gone.
        mDisposables.clear();
        super.onDestroy();
    }
}
