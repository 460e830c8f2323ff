/*
 * Singleton bridge between news items and the shared MusicPlayer. It remembers which item is
 * playing (informationId, plateId, pid) and broadcasts changes over EventBus. playItemAudio either
 * pauses or switches the track, posting release and change events before playback starts.
 * onStatusChange turns player status codes into state and release events and clears the remembered
 * ids on release. MusicPlayer needs an Activity, found by unwrapping the context given on the
 * first getInstance.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.text.TextUtils;

import com.ixnevex.fc.musicplayer.BaseMusicPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelnelix.ventures.tm_qing_news.callback.AudioChangeEvent;
import com.pelnelix.ventures.tm_qing_news.callback.AudioReleasePlateEvent;
import com.pelnelix.ventures.tm_qing_news.callback.AudioStateEvent;
import com.pelnelix.ventures.tm_qing_news.callback.ReleasePlayerEvent;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayer implements BaseMusicPlayer.OnStatusChangeListener {
    private static AudioPlayer instance;
    /**
     * Holds the informationId of the item last handed to the player; 0 means nothing is
     * remembered.
     */
    private int playingAudioPlateId = 0;
    private int lastAudioPlateId = 0;
    private int nowPlateId;
    private int lastPlatId;
    private int pid;
    /**
     * Set once playback has actually started, so a later idle status closes the play service only
     * after something was played.
     */
    private boolean isPlayed = false;

    public AudioPlayer(Context context) {
        // With no reachable Activity, MusicPlayer is not initialized here and this listener is not
        // registered, so playItemAudio skips playback unless MusicPlayer was initialized
        // elsewhere.
        Activity activity = findActivity(context);
        if (activity != null) {
            MusicPlayer.initialize(activity);
            MusicPlayer.getInstance().registerStatusChangeListener(this);
        }
    }

    public int getPlayingAudioPlateId() {
        return playingAudioPlateId;
    }

    public int getNowPlateId() {
        return nowPlateId;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it finds an Activity, or returns
     * null.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) return (Activity) context;
        else if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());
        else return null;
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer(context);
                }
            }
        }
        return instance;
    }

    public void playItemAudio(Information item, Context context) {
        // Pressing an item flagged as playing while the player runs only pauses it; resuming goes
        // through the full path below.
        if (MusicPlayer.getInstance().isPlaying() && item.isPlaying) {//当前正在播放，那么做暂停操作
            MusicPlayer.getInstance().pause();//暂停
            return;
        }
        // Subscribers for the previously remembered pid are told to release its item before the
        // ids change; at startup pid 0 differs from any nonzero item pid.
        if (pid != item.pid) {
            AudioReleasePlateEvent audioReleasePlateEvent = new AudioReleasePlateEvent();
            audioReleasePlateEvent.oldPlateId = nowPlateId;
            audioReleasePlateEvent.oldPlayingAudioPlateId = playingAudioPlateId;
            audioReleasePlateEvent.pid = pid;
            EventBus.getDefault().post(audioReleasePlateEvent);
        }
        // Ids rotate only when the item or plate differs. For example, current 5/2 and item 7/2
        // give last 5/2 and now 7/2. Replaying the same item posts no change event.
        if (playingAudioPlateId != item.informationId || nowPlateId != item.plateId) {
            lastAudioPlateId = playingAudioPlateId;
            lastPlatId = nowPlateId;
            nowPlateId = item.plateId;
            playingAudioPlateId = item.informationId;
            pid = item.pid;

            AudioChangeEvent audioChangeEvent = new AudioChangeEvent();
            audioChangeEvent.nowPlayingAudioPlateId = playingAudioPlateId;
            audioChangeEvent.nowPlateId = item.plateId;
            audioChangeEvent.lastAudioPlateId = lastAudioPlateId;
            audioChangeEvent.lastPlateId = lastPlatId;
            audioChangeEvent.pid = pid;
            EventBus.getDefault().post(audioChangeEvent);
        }
        Activity activity = findActivity(context);
        if (MusicPlayer.isInitialize() && activity != null) {
            List<Music> list = new ArrayList<>();
            String thumbnail = "";
            // thumbnail may be a comma-separated list, and only the first entry is used:
            // "a.jpg,b.jpg" gives "a.jpg".
            if (!TextUtils.isEmpty(item.thumbnail) && item.thumbnail.split(",").length > 0)
                thumbnail = item.thumbnail.split(",")[0];
            list.add(new Music().setUrl(item.contentAudioUrl).setSummary(item.informationTitle).setTitle(item.informationTitle).setThumbnail(thumbnail));
            // Each call replaces the list with this single track.
            MusicPlayer.getInstance().setMusicList(list);
            // When requestNotification returns true, neither play() nor the floating view is
            // started from this method.
            if (!MusicPlayer.getInstance().requestNotification()) {
                MusicPlayer.getInstance().play();
                new Handler(activity.getMainLooper()).postDelayed(() -> {
                    MusicPlayer.getInstance().showFloatingView(activity);
                }, 200);
            }
            // A plain String event, posted whether or not play() ran above.
            EventBus.getDefault().post("audio_player_host_is_tmnews");
        }
    }

    @Override
    public void onStatusChange(int status) {
        // Status codes: 1 playing, 2 paused, 4 released, 0 idle; other values are ignored.
        if (status == 1) {//播放中
            isPlayed = true;
            AudioStateEvent event = new AudioStateEvent();
            event.nowPlateId = nowPlateId;
            event.nowPlayingAudioPlateId = playingAudioPlateId;
            event.pid = pid;
            event.isPlaying = true;
            EventBus.getDefault().post(event);
        } else if (status == 2) {//暂停
            AudioStateEvent event = new AudioStateEvent();
            event.nowPlateId = nowPlateId;
            event.nowPlayingAudioPlateId = playingAudioPlateId;
            event.pid = pid;
            event.isPlaying = false;
            EventBus.getDefault().post(event);
        } else if (status == 4) {//播放器释放，清空当前播放信息
            isPlayed = false;
            ReleasePlayerEvent releasePlayerEvent = new ReleasePlayerEvent();
            releasePlayerEvent.nowPlateId = nowPlateId;
            releasePlayerEvent.nowPlayingAudioPlateId = playingAudioPlateId;
            releasePlayerEvent.pid = pid;

            // The ids are copied into the event before being zeroed, so subscribers learn which
            // item was released while the next item is treated as new.
            playingAudioPlateId = 0;
            lastAudioPlateId = 0;
            nowPlateId = 0;
            lastPlatId = 0;
            pid = 0;

            EventBus.getDefault().post(releasePlayerEvent);
        } else if (status == 0) {//已播放过且当前未播放时关闭播放服务
            // isPlayed is not cleared here, only by status 4 or reset.
            if (isPlayed && !MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().closePlayService();
            }
        }
    }

    /**
     * Clears the remembered ids and the played flag without posting an event or touching
     * MusicPlayer.
     */
    public void reset() {
        playingAudioPlateId = 0;
        lastAudioPlateId = 0;
        nowPlateId = 0;
        lastPlatId = 0;
        pid = 0;
        isPlayed = false;
    }
}
