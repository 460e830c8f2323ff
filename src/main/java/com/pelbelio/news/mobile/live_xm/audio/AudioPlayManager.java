/*
 * Keeps one process-wide instance bound to the application context and, only if the music player
 * is already initialised, registers a track-change callback that bumps the view count of each
 * newly selected track.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.ixnevex.fc.musicplayer.MusicPlayer;

public class AudioPlayManager {
    public static AudioPlayManager instance;
    private Context context;

    private AudioPlayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AudioPlayManager getInstance(Context app) {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager(app);
                }
            }
        }
        return instance;
    }

    /***
     * 切换曲目时上报该曲目的播放量
     */
    public void setListener() {
        if (MusicPlayer.isInitialize()) {
            // 注册监听器
            MusicPlayer.getInstance().registerMusicChangeListener((index, from) -> {
                // The track's music id must be a decimal integer string, otherwise
                // Integer.parseInt throws NumberFormatException inside the callback.
                int id = Integer.parseInt(MusicPlayer.getInstance().getMusic(index).getMusicId());
                IncVideoUtils.incVideoScan(context, id, "scan_num");
            });
        }
    }
}
