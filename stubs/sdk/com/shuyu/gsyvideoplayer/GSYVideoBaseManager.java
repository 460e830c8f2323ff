/* Stand-in for the GSYVideoPlayer library (not served): a device stand-in for the media player (no decoding): prepare reports prepared, the clock runs while started, seeks complete at once. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private String url;
    private long positionMs;
    private long startedAt = -1;

    public void initContext(Context context) {
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setNeedMute(boolean needMute) {
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        this.url = url;
        positionMs = 0;
        startedAt = -1;
        mMainHandler.post(() -> {
            if (listener != null && url.equals(this.url)) {
                listener.onPrepared();
            }
        });
    }

    @Override
    public void start() {
        if (url != null && startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pause() {
        positionMs = getCurrentPosition();
        startedAt = -1;
    }

    @Override
    public void seekTo(long time) {
        positionMs = Math.max(0, time);
        if (startedAt >= 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        mMainHandler.post(() -> {
            if (listener != null) {
                listener.onSeekComplete();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        // The position comes from the elapsed clock since start, not from a decoder, so it grows
        // without end and no completion is reported.
        return startedAt < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - startedAt;
    }

    /**
     * Always 0 here, as nothing is decoded; the library's manager gives the media's length in
     * milliseconds.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void releaseMediaPlayer() {
        url = null;
        positionMs = 0;
        startedAt = -1;
    }

    /**
     * The surface is ignored, so nothing is drawn; the library hands it to the player for
     * rendering.
     */
    @Override
    public void setDisplay(Surface surface) {
    }

    @Override
    public void setCurrentVideoWidth(int width) {
    }

    @Override
    public void setCurrentVideoHeight(int height) {
    }
}
