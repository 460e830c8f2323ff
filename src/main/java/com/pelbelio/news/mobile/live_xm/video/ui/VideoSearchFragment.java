/*
 * Shows video search results for the "keywords" argument as a paged list in which each item is
 * drawn as a video card, or as an audio card when its type is 2. The root view is inflated only
 * once and kept across view recreation; needBuild decides whether onViewCreated sets up the
 * refresh layout, adapter and music listeners, or only adds back the music listeners that
 * onDestroyView removed. loadLazyData starts autoRefresh, whose listener resets mPage and calls
 * loadData, and each reply replaces or extends the shared Items and advances mPage. Tapping an
 * audio card turns every VideoItem in the list into a queue that plays under the MusicPlayer list
 * id "video_" plus the keywords, and the music callbacks redraw the list only while that list is
 * the one playing.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.floating.FloatWindow;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoCardViewBinder;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.xw.dlnaplayer.manager.ClingManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class VideoSearchFragment extends LazyFragment implements OnFragmentBack, AudioCardViewBinder.AudioCardListener, BaseMusicPlayer.OnMusicChangeListener, BaseMusicPlayer.OnStatusChangeListener {
    private static int PAGE_SIZE = 10;
    /**
     * Read from the "keywords" argument, so it stays null without arguments; it is sent to the
     * search and also forms part of the playlist id.
     */
    private String keyWords;
    private MultiTypeAdapter mAdapter;
    private View rootView;
    private RecyclerView mRecyclerView;
    private Disposables mDisposables = new Disposables();
    private SmartRefreshLayout mRefreshLayout;
    private int mPage = 1;

    /**
     * True only when the view was inflated on this onCreateView; a reused root view keeps its list
     * and its listeners, except the player's, which onDestroyView removed and which are added again.
     */
    private boolean needBuild;

    @Override
    protected void loadLazyData() {//懒加载完成后才加载数据
        // Refreshes when the view was just built, or when a reused list holds no rows, for example
        // because an earlier search returned nothing.
        if (needBuild || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept rootView is returned as it is on later calls, so the list and its loaded items
        // survive view recreation.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragement_list_video_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild) {
            MusicPlayer.getInstance().registerMusicChangeListener(this);
            MusicPlayer.getInstance().registerStatusChangeListener(this);
            return;
        }

        // These module and config setups run only on the first build of the view.
        VideoUtils.initModule(getContext());
        VideoUtils.initConfig(view.getContext(), null);

        // The cast requires the root of the inflated layout to be a SmartRefreshLayout.
        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycle_view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyWords = arguments.getString("keywords");
        }
        initRefreshAndLoad(getContext());
        initRecyclerView();
        // initialize is called before getInstance so that the listeners below attach to a ready
        // player.
        MusicPlayer.initialize(getActivity());
        MusicPlayer.getInstance().registerMusicChangeListener(this);
        MusicPlayer.getInstance().registerStatusChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
        // With the full-screen player option on, all rows are rebound on resume, but only when the
        // list is not empty.
        if (mAdapter != null && mAdapter.getItems().size() > 0 && ServerConfig.openFullScreenPlayer) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Video is paused only when no floating window exists.
        if (FloatWindow.get() == null) {
            //有悬浮窗时，不能暂停视频播放
            GSYVideoManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The music listeners removed here are registered again in onViewCreated if the kept root
        // view is reused.
        mDisposables.clear();
        MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        MusicPlayer.getInstance().unregisterStatusChangeListener(this);
        //释放所有
        GSYVideoManager.releaseAllVideos();
        ClingManager.getInstance().destroy();
        super.onDestroyView();
    }


    @Override
    public boolean onKeyBack() {
        // Returns true only when the press was spent leaving the full-screen window.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Page 1 makes the reply handler replace the list instead of appending to it.
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.searchVideo(ServerConfig.getHeader(getContext()), keyWords, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.datas != null) {
                        Items items = (Items) mAdapter.getItems();
                        // mPage decides which indicator to close: 1 closes the refresh and clears
                        // the old rows, and any other value closes the load-more footer.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                            items.clear();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        items.addAll(res.page.datas);
                        mAdapter.notifyDataSetChanged();
                        // mPage moves up after every reply that has a list, even an empty one; no
                        // page total is checked here.
                        mPage++;
                    } else if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, e -> {
                    // On error the indicator is closed without a failure flag, and mPage stays the
                    // same, so the same page is asked for again.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter = new MultiTypeAdapter();
        // The linker returns an index into the binders given to to(...): 0 selects
        // VideoCardViewBinder and 1 selects AudioCardViewBinder, so an item of type 2 is drawn as
        // an audio card.
        mAdapter.register(VideoItem.class)
                .to(new VideoCardViewBinder(), new AudioCardViewBinder(this))
                .withLinker((position, item) -> {
                    // type 2 items use the audio card
                    if (item.getType() == 2) {
                        return 1;
                    }
                    return 0;
                });
        Items items = new Items();
        mAdapter.setItems(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void OnAudioListener(VideoItem item, AudioView view) {
        // The player is created here if the tap comes before any setup.
        if (!MusicPlayer.isInitialize()) {
            MusicPlayer.initialize(getActivity());
        }
        List<Music> quene = new ArrayList<>();
        Items items = (Items) mAdapter.getItems();
        int count = 0;
        int index = 0;
        // Non-VideoItems are skipped, so index counts positions in the queue, not adapter
        // positions; for items A, B (tapped), C it becomes 1, and it stays 0 if no id matches.
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof VideoItem)) continue;
            VideoItem videoItem = (VideoItem) items.get(i);
            if (videoItem.getVideo_id() == item.getVideo_id()) {
                index = count;
            }
            count++;
            Music music = new Music();
            music.setUrl(videoItem.getVideo_src());
            music.setMusicId(String.valueOf(videoItem.getVideo_id()));
            music.setTitle(videoItem.getVideo_title());
            music.setThumbnail(videoItem.getThumbnail());
            music.setSummary(videoItem.getVideo_title());
            quene.add(music);
        }
        List<Music> musicList = MusicPlayer.getInstance().getMusicList();
        // If the tapped entry, matched by url and music id, is the one now playing, the tap pauses
        // it; otherwise the tapped entry starts playing.
        if (MusicPlayer.getInstance().isPlaying()) {
            Music playingMusic = quene.get(index);
            Music quenneMusic = musicList.get(MusicPlayer.getInstance().getPlayingIndex());
            if (playingMusic.getUrl().equals(quenneMusic.getUrl())
                    && playingMusic.getMusicId().equals(quenneMusic.getMusicId())) {
                MusicPlayer.getInstance().pause();
                view.updateStartButton(false);
            } else {
                // The queue replaces the player's list only when the list does not already hold
                // every queued entry under Music's equality.
                if (!musicList.containsAll(quene)) {
                    // This list id is what onMusicChange and onStatusChange compare against to
                    // recognise their own list.
                    MusicPlayer.getInstance().setMusicList("video_" + keyWords, quene);
                }
                MusicPlayer.getInstance().play(index);
                view.updateStartButton(true);
                // This event is posted every time this fragment starts audio playback.
                EventBus.getDefault().post("audio_player_host_is_tvradio");
            }
        } else {
            if (!musicList.containsAll(quene)) {
                MusicPlayer.getInstance().setMusicList("video_" + keyWords, quene);
            }
            MusicPlayer.getInstance().play(index);
            view.updateStartButton(true);
            EventBus.getDefault().post("audio_player_host_is_tvradio");
        }
    }

    @Override
    public void onMusicChange(int index, int duration) {
        // The guard avoids calling getInstance before the player has been created.
        if (!MusicPlayer.isInitialize()) return;
        String playListId = MusicPlayer.getInstance().getMusicListId();
        // Rows are redrawn only when this search's own list is playing, so other playlists do not
        // repaint it.
        if (("video_" + keyWords).equals(playListId)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChange(int status) {
        if (!MusicPlayer.isInitialize()) return;
        String playListId = MusicPlayer.getInstance().getMusicListId();
        if (("video_" + keyWords).equals(playListId)) {
            // Only statuses 1, 2 and 4 redraw the rows; any other status is ignored.
            if (status == 1) {
                mAdapter.notifyDataSetChanged();
            } else if (status == 2
                    || status == 4) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
