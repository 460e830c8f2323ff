/*
 * Drives one MediaPlayer per instance through setUp, then play, pause and reset, and reports each
 * state to a single OnStateChangeListener. The static CURRENT_AUDIO names the instance that owns
 * the live player. Preparing a new URL resets any other current instance, and release clears the
 * claim. While playing, a main-looper Handler reposts a progress task every second; pause,
 * completion, error and release remove it.
 */
package com.pelbelio.news.mobile.live_xm.audio.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio URL with the platform MediaPlayer and reports its states; one audio plays at a
 * time (CURRENT_AUDIO).
 */
public class XAudioPlayer {
    /**
     * Set in play just before a new player is prepared, and cleared in release only when this
     * instance is the one named.
     */
    public static XAudioPlayer CURRENT_AUDIO;

    /** The prepared media of the current URL, null before play or after reset. */
    public MediaInterface mediaInterface;

    private OnStateChangeListener mListener;
    private String mUrl;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once nothing is playing, so the loop ends even if
            // a removeCallbacks is missed.
            if (mediaInterface != null && mediaInterface.player.isPlaying()) {
                long current = mediaInterface.player.getCurrentPosition();
                long total = getDuration();
                if (mListener != null) {
                    // The percent is current*100/total in long arithmetic: 45000 ms of 180000
                    // gives 25. With a total of 0 it reports 0 instead of dividing by zero.
                    mListener.onProgressChange(total > 0 ? (int) (current * 100 / total) : 0, current, total);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public XAudioPlayer(Context context) {
    }

    public void setStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public void setUp(String url) {
        // Releasing first drops the player of the previous URL, so the next play prepares the new
        // URL instead of resuming the old one.
        reset();
        mUrl = url;
    }

    public void play() {
        // A player that already exists is only resumed and the URL is not read again; setUp is the
        // only way to switch URLs.
        if (mediaInterface != null) {
            mediaInterface.player.start();
            playing();
            return;
        }
        if (mUrl == null) {
            return;
        }
        // The other instance is reset, which also fires its own onStateNormal, before this one
        // claims CURRENT_AUDIO.
        if (CURRENT_AUDIO != null && CURRENT_AUDIO != this) {
            CURRENT_AUDIO.reset();
        }
        CURRENT_AUDIO = this;
        MediaPlayer player = new MediaPlayer();
        mediaInterface = new MediaInterface(player);
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // prepareAsync returns before the media is ready, so starting playback and the progress
        // loop waits for this callback.
        player.setOnPreparedListener(mp -> {
            mp.start();
            playing();
        });
        player.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgressTask);
            if (mListener != null) {
                mListener.onStateAutoComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            error();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        if (mListener != null) {
            mListener.onStatePreparing();
        }
        try {
            player.setDataSource(mUrl);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad data source is reported through the same error path as a playback failure.
            error();
        }
    }

    private void playing() {
        if (mListener != null) {
            mListener.onStatePlaying();
        }
        // Removing before posting keeps a single progress loop when playing() runs twice, for
        // example on a resume after prepare.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void error() {
        // Releasing before the callback means a listener sees mediaInterface as null, so its next
        // play() builds a fresh player.
        release();
        if (mListener != null) {
            mListener.onStateError();
        }
    }

    public void pause() {
        if (mediaInterface != null && mediaInterface.player.isPlaying()) {
            mediaInterface.player.pause();
            mHandler.removeCallbacks(mProgressTask);
            if (mListener != null) {
                mListener.onStatePause();
            }
        }
    }

    public void reset() {
        release();
        if (mListener != null) {
            mListener.onStateNormal();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mediaInterface != null) {
            mediaInterface.player.release();
            mediaInterface = null;
        }
        // Only the owner clears the static field, so releasing an instance that is not current
        // leaves another instance's claim in place.
        if (CURRENT_AUDIO == this) {
            CURRENT_AUDIO = null;
        }
    }

    /** Length in ms, 0 while nothing is prepared. */
    public long getDuration() {
        try {
            return mediaInterface == null ? 0 : Math.max(0, mediaInterface.player.getDuration());
        } catch (IllegalStateException notPrepared) {
            return 0;
        }
    }

    public static void releaseAllAudios() {
        if (CURRENT_AUDIO != null) {
            CURRENT_AUDIO.reset();
        }
    }

    /** The media under the player; seeks in ms. */
    public static class MediaInterface {
        final MediaPlayer player;

        MediaInterface(MediaPlayer player) {
            this.player = player;
        }

        public void seekTo(long time) {
            // MediaPlayer.seekTo takes int milliseconds, so the long value is narrowed.
            player.seekTo((int) time);
        }
    }
}
