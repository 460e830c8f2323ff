/*
 * Fetches an album's header (name, description, cover) and its episode list with two requests that
 * run side by side and may finish in either order. Each reply fills its own part of the screen. A
 * tap turns every loaded episode into a Music entry, hands the whole list to the shared
 * MusicPlayer, and opens AudioDetailsActivity at the tapped episode. Both requests are held in a
 * Disposables that onDestroy clears.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AlbumListAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumHeadResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.base.TMActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An audio album (extra theme_id): its cover, name and description, and its episodes; a tap plays
 * the album from that episode in the audio page.
 */
public class AudioPlayActivity extends TMActivity {
    /**
     * Episodes come from a single request for page 1 of this size, so an album longer than 100
     * episodes shows only its first 100.
     */
    private static final int LIMIT = 100;
    private final List<VideoItem> mItems = new ArrayList<>();
    private final Disposables mDisposables = new Disposables();
    private AlbumListAdapter mAdapter;
    private AlbumHeadResp.AlbumHeadData mHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_live_xm_audio_album);
        // Falls back to 0 when the extra is missing; both requests still go out with that id.
        int themeId = getIntent().getIntExtra("theme_id", 0);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        // mHead stays null until the header reply arrives, and also when the album is missing, so
        // a share tapped then passes null.
        findViewById(R.id.image_share).setOnClickListener(v -> VideoUtils.shareAudiio(this, mHead));
        RecyclerView recycler = findViewById(R.id.recycler_album);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlbumListAdapter(this, mItems);
        // The adapter hands back a row position into mItems, the same list that play converts.
        mAdapter.setItemListener(this::play);
        recycler.setAdapter(mAdapter);

        // Header request; it does not wait for the episode request below, nor does that one wait
        // for it.
        mDisposables.add(Api.getInstance().service.themeInfoFront(themeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mHead = res.data;
                    // With no album data, a toast is shown and the header stays blank; the episode
                    // list still fills from its own request.
                    if (mHead == null) {
                        ToastUtil.showToast("专辑不存在");
                        return;
                    }
                    ((TextView) findViewById(R.id.tv_album_name)).setText(mHead.getTheme_name());
                    ((TextView) findViewById(R.id.tv_album_desc)).setText(mHead.getDescription());
                    Glide.with(this).load(mHead.getTheme_img()).into((ImageView) findViewById(R.id.image_album_cover));
                }, Throwable::printStackTrace));
        mDisposables.add(Api.getInstance().service.listsFront(themeId, LIMIT, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mItems.clear();
                    // The list sits one level down in baseRep; a null at either level leaves the
                    // list empty.
                    if (res.baseRep != null && res.baseRep.getData() != null) {
                        mItems.addAll(res.baseRep.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    /** Makes the album the player's list and opens the audio page at the tapped episode. */
    private void play(int position) {
        List<Music> musics = new ArrayList<>();
        // Every episode is converted, not only the tapped one, so the player's list order matches
        // mItems and the row position can serve as the index.
        for (VideoItem item : mItems) {
            Music music = new Music();
            music.setUrl(item.getVideo_src());
            music.setMusicId(String.valueOf(item.getVideo_id()));
            music.setTitle(item.getVideo_title());
            music.setThumbnail(item.getThumbnail());
            // The summary repeats the episode title.
            music.setSummary(item.getVideo_title());
            musics.add(music);
        }
        // initialize runs before getInstance on every tap, and each tap replaces the player's
        // whole list.
        MusicPlayer.initialize(this);
        MusicPlayer.getInstance().setMusicList(musics);
        Intent intent = new Intent(this, AudioDetailsActivity.class);
        // Example: a tap on the third row sends index 2 with that episode's video_id, which points
        // at the same entry in the new music list.
        intent.putExtra("video_id", mItems.get(position).getVideo_id());
        intent.putExtra("index", position);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clearing the requests stops late replies from writing to a destroyed screen.
        mDisposables.clear();
        super.onDestroy();
    }
}
