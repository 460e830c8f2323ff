/*
 * Process-wide singleton that extends BaseMusicPlayer with a floating control view. The first
 * initialize call builds it from an activity, sets up FloatingViewManager with MusicFloatingView
 * and starts the view disabled for that activity. When the base class signals that a connection is
 * needed, the view is enabled and refreshed; the other methods toggle or update it for a given
 * activity.
 */
package com.ixnevex.fc.musicplayer;

import android.app.Activity;
import android.content.Context;

import com.ixnevex.fc.musicplayer.floating.AbsFloatingView;
import com.ixnevex.fc.musicplayer.floating.FloatingViewManager;
import com.ixnevex.fc.musicplayer.util.UIUtils;

import java.util.Objects;

public class MusicPlayer extends BaseMusicPlayer {

    /**
     * volatile makes the double-checked locking in initialize see a fully built instance.
     */
    private static volatile MusicPlayer sInstance;

    private MusicPlayer(Activity activity) {
        // The base player receives the application context rather than the activity.
        super(activity.getApplicationContext());
        FloatingViewManager.getInstance().init(activity.getApplication(), MusicFloatingView.class);
        FloatingViewManager.getInstance().setEnableNow(activity, false);
    }

    @Override
    protected void onCreateNeedConnect(Context context) {
        super.onCreateNeedConnect(context);
        showFloatingView(UIUtils.scanForActivity(context));
    }

    /**
     * Does nothing unless the manager's view for this activity is a MusicFloatingView.
     */
    private void updateContriller(Activity activity) {
        AbsFloatingView view = FloatingViewManager.getInstance().getFloatingView(activity);
        if (view instanceof MusicFloatingView) {
            ((MusicFloatingView) view).updateContrilView();
        }
    }

    /**
     * Only the first call builds the instance; later calls ignore their activity argument.
     */
    public static void initialize(Activity activity) {
        if (sInstance == null) {
            synchronized (MusicPlayer.class) {
                if (sInstance == null) {
                    sInstance = new MusicPlayer(activity);
                }
            }
        }
    }

    public static MusicPlayer getInstance() {
        // Throws NullPointerException with this message until initialize has run.
        Objects.requireNonNull(sInstance, "please call method initialize");
        return sInstance;
    }

    public static boolean isInitialize() {
        return sInstance != null;
    }

    public void showFloatingView(Activity activity) {
        FloatingViewManager.getInstance().setEnableNow(activity, true);
        updateContriller(activity);
    }

    public void hideFloatingView(Activity activity) {
        FloatingViewManager.getInstance().setEnableNow(activity, false);
    }

    public void setEnable(boolean enable) {
        FloatingViewManager.getInstance().setEnable(enable);
    }

    /**
     * leftTime is passed through to setMusicData; nothing happens if the view is not a
     * MusicFloatingView.
     */
    public void updateFloatingView(Activity activity, int leftTime) {
        AbsFloatingView view = FloatingViewManager.getInstance().getFloatingView(activity);
        if (view instanceof MusicFloatingView) {
            ((MusicFloatingView) view).setMusicData(leftTime);
        }
    }

}
