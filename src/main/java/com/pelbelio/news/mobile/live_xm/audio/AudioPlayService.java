/*
 * Started service that owns a single XAudioPlayer and carries out playback commands. The static
 * helpers pack a command, and optionally a URL and list position, into an Intent and start the
 * service; onStartCommand then sets up the player when a new position arrives and plays, pauses or
 * resets it. onCreate attaches the proxy listener from AudioPlayManger, and onDestroy detaches it
 * before releasing every audio.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;

public class AudioPlayService extends Service {

    private static final String AUDIO_URL = "PLAY_URL";
    /**
     * 操作命令
     */
    private static final String CMD = "CMD";
    /**
     * 命令：播放
     */
    private static final int CMD_PLAY = 1;
    /**
     * 命令：暂停
     */
    private static final int CMD_PAUSE = 2;
    /**
     * 命令：释放资源
     */
    private static final int CMD_RELEASE = 3;
    /**
     * AUDIO_URL 在列表中的位置
     */
    private static final String POSITION_IN_LIST = "POSITION_IN_LIST";

    /**
     * -1 means no position is stored, so the next URL always triggers setUp.
     */
    private int lastPositionInList = -1;
    private XAudioPlayer xAudioPlayer;

    public static void play(Context context, String url, int positionInList) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(AUDIO_URL, url);
        intent.putExtra(CMD, CMD_PLAY);
        intent.putExtra(POSITION_IN_LIST, positionInList);
        context.startService(intent);
    }

    /**
     * Sends no URL or position, so the player resumes whatever was set up last and
     * lastPositionInList is kept.
     */
    public static void play(Context context) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(CMD, CMD_PLAY);
        context.startService(intent);
    }

    public static void pause(Context context) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(CMD, CMD_PAUSE);
        context.startService(intent);
    }

    public static void release(Context context) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(CMD, CMD_RELEASE);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        xAudioPlayer = new XAudioPlayer(this);
        xAudioPlayer.setStateChangeListener(AudioPlayManger.sProxyOnStateChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时 intent 可能为 null
        if (null == xAudioPlayer || null == intent) {
            // The default return value is used and no command is acted on.
            return super.onStartCommand(intent, flags, startId);
        }
        // An Intent without a command is treated as a release.
        int command = intent.getIntExtra(CMD, CMD_RELEASE);

        String url = intent.getStringExtra(AUDIO_URL);

        int currentPositionInList = intent.getIntExtra(POSITION_IN_LIST, -1);

        if (!TextUtils.isEmpty(url)) {
            // play(url, 3) right after start or release sets up the URL; a second play(url, 3)
            // only resumes, while play(url, 5) sets up again.
            if (currentPositionInList != lastPositionInList || -1 == lastPositionInList) {
                xAudioPlayer.setUp(url);
            }
        }
        // Updated only when a URL was sent or the player is released, so a pause keeps the
        // stored position.
        if (!TextUtils.isEmpty(url) || CMD_RELEASE == command) {
            // A release stores -1, since its Intent carries no position, so the next play with a
            // URL sets up again.
            lastPositionInList = currentPositionInList;
        }

        switch (command) {
            case CMD_PLAY: {
                xAudioPlayer.play();
                break;
            }
            case CMD_PAUSE: {
                xAudioPlayer.pause();
                break;
            }
            case CMD_RELEASE: {
                xAudioPlayer.reset();
                break;
            }
            default: {
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        xAudioPlayer.setStateChangeListener(null);
        XAudioPlayer.releaseAllAudios();
        super.onDestroy();
    }
}
