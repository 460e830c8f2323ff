/*
 * Adapts the Android platform MediaPlayer to the AbstractMediaPlayer contract and passes playback
 * calls straight to the platform object. init must run before any other call, because it builds
 * the platform player and the callback adapter that the other methods rely on. The inner adapter
 * receives all six platform callbacks and forwards each one to the matching inherited notify
 * method, returning that method's result for info and error. release and reset both end by
 * registering the adapter on the platform player again.
 */
package com.ixnevex.fc.musicplayer.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SystemMediaPlayer extends AbstractMediaPlayer {
    /**
     * A single adapter instance serves as every platform listener; it is created in init.
     */
    private SystemMediaPlayerListenerHolder mInternalListenerAdapter;
    private MediaPlayer mInternalMediaPlayer;
    /**
     * Holds the string exactly as passed to setDataSource, not the converted file path.
     */
    private String mDataSource;

    @Override
    public void init(Context context) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Attributes are applied right after construction, before any data source is set.
        mInternalMediaPlayer = new MediaPlayer();
        mInternalMediaPlayer.setAudioAttributes(attributes);
        mInternalListenerAdapter = new SystemMediaPlayerListenerHolder(this);

        // Must come after both fields above are assigned, since it registers the adapter on the
        // new player.
        attachInternalListeners();
    }

    @Override
    public void prepareAsync() throws IllegalArgumentException {
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mInternalMediaPlayer.release();

        // Clears the listeners held by the base class, then registers the internal adapter on the
        // released platform object again.
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void start() throws IllegalStateException {
        mInternalMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mInternalMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void reset() {
        try {
            mInternalMediaPlayer.reset();
        } catch (IllegalStateException e) {
            // ignored; listeners are reattached regardless
        }

        attachInternalListeners();
    }


    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Stored before parsing, so getDataSource returns the caller's string even if the platform
        // call below throws.
        mDataSource = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            mInternalMediaPlayer.setDataSource(uri.getPath());
        } else {
            mInternalMediaPlayer.setDataSource(path);
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            // The platform throws IllegalStateException when queried in a state that disallows it,
            // and that case is reported as not playing.
            return mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // The platform takes int milliseconds, so values above 2,147,483,647 wrap when narrowed.
        mInternalMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when init has not yet created the platform player, and getDuration below uses
        // the same guard.
        if (mInternalMediaPlayer != null) {
            return mInternalMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mInternalMediaPlayer != null) {
            return mInternalMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Requires init to have assigned both the platform player and the adapter.
     */
    private void attachInternalListeners() {
        mInternalMediaPlayer.setOnPreparedListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnBufferingUpdateListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnCompletionListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnSeekCompleteListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnErrorListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnInfoListener(mInternalListenerAdapter);

    }

    private class SystemMediaPlayerListenerHolder implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
        /**
         * Each callback reads this reference and does nothing once the player has been collected.
         */
        private final WeakReference<SystemMediaPlayer> mWeakMediaPlayer;

        public SystemMediaPlayerListenerHolder(SystemMediaPlayer mp) {
            mWeakMediaPlayer = new WeakReference<SystemMediaPlayer>(mp);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // If the player has been collected, onInfo reports the event as unhandled by returning
            // false.
            SystemMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) {
                return false;
            }
            return notifyOnInfo(what, extra);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false marks the error as unhandled, which on Android leads the platform to
            // call onCompletion.
            SystemMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) {
                return false;
            }
            return notifyOnError(what, extra);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            SystemMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) {
                return;
            }
            notifyOnSeekComplete();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            SystemMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) {
                return;
            }
            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            SystemMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) {
                return;
            }
            notifyOnCompletion();
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            SystemMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) {
                return;
            }
            notifyOnPrepared();
        }
    }

}
