/*
 * Static front end for audio playback: play, pause and release send commands to AudioPlayService,
 * while seeking and duration read XAudioPlayer.CURRENT_AUDIO directly. The service installs
 * sProxyOnStateChangeListener on its player, and the proxy forwards each state and progress
 * callback to whichever external listener updateStateChangeListener last stored. Swapping external
 * listeners therefore leaves the player's own listener untouched. While no external listener is
 * stored, callbacks are dropped.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.audio.player.OnStateChangeListener;
import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;

/**
 * 音频播放控制类
 */
public class AudioPlayManger {
    /**
     * 外部监听器，具体实现由用户实现
     */
    private static OnStateChangeListener sOnStateChangeListener;
    /**
     * 内部监听器，用于代理外部监听器
     */
    public static OnStateChangeListener sProxyOnStateChangeListener = new OnStateChangeListener() {

        @Override
        public void onStateNormal() {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onStateNormal();
            }
        }

        @Override
        public void onStatePreparing() {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onStatePreparing();
            }
        }

        @Override
        public void onStatePlaying() {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onStatePlaying();
            }
        }

        @Override
        public void onStatePause() {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onStatePause();
            }
        }

        @Override
        public void onStateError() {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onStateError();
            }
        }

        @Override
        public void onStateAutoComplete() {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onStateAutoComplete();
            }
        }

        @Override
        public void onProgressChange(int percent, long current, long total) {
            if (null != sOnStateChangeListener) {
                sOnStateChangeListener.onProgressChange(percent, current, total);
            }
        }
    };

    /**
     * 播放音频接口
     *
     * @param context
     * @param url           播放地址
     * @param positionInList 在列表中的位置
     */
    public static void play(Context context, String url, int positionInList) {
        // The service calls setUp only when positionInList differs from the last position it
        // stored, so repeating the same position resumes the current audio instead of loading it
        // again.
        AudioPlayService.play(context, url, positionInList);
    }

    public static void play(Context context) {
        AudioPlayService.play(context);
    }

    public static void pause(Context context) {
        AudioPlayService.pause(context);
    }

    public static void release(Context context) {
        AudioPlayService.release(context);
    }

    /**
     * 更新状态监听器，每次切换，都会回调旧监听器的onStateNormal（）,如果切换前后的监听器是同一个对象，则不调用onStateNormal（）
     *
     * @param onStateChangeListener 外部监听器，接收播放状态改变
     */
    public static void updateStateChangeListener(OnStateChangeListener onStateChangeListener) {
        // The old listener is read first so it can be told onStateNormal after the swap; passing
        // null clears the listener and still resets the old one, and passing the same object
        // changes nothing.
        OnStateChangeListener targetListener = sOnStateChangeListener;
        if (targetListener != onStateChangeListener) {
            sOnStateChangeListener = onStateChangeListener;
            if (null != targetListener) {
                targetListener.onStateNormal();
            }
        }
    }

    /**
     * 判断传入的监听器是否为当前注册的监听器
     */
    public static boolean isRegisterListener(OnStateChangeListener onStateChangeListener) {
        // A null argument gives false even when no listener is stored.
        return null != onStateChangeListener && onStateChangeListener == sOnStateChangeListener;
    }

    /**
     * 释放所有音频播放器
     */
    public static void releaseAll() {
        // Acts on XAudioPlayer directly, not through the service.
        XAudioPlayer.releaseAllAudios();
    }

    /**
     * 改变音频跳转
     */
    public static void seekTo(long time) {
        // Without a current audio or its media interface, the seek is ignored.
        if (XAudioPlayer.CURRENT_AUDIO != null && XAudioPlayer.CURRENT_AUDIO.mediaInterface != null) {
            XAudioPlayer.CURRENT_AUDIO.mediaInterface.seekTo(time);
        }
    }

    /**
     * 获取当前音频的持续时间
     */
    public static long getDuration() {
        if (XAudioPlayer.CURRENT_AUDIO == null)
            return 0;
        return XAudioPlayer.CURRENT_AUDIO.getDuration();
    }
}
