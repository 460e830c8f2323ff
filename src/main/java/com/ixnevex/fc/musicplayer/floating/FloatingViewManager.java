/*
 * Keeps one instance of a configured floating view class on each resumed activity, driven by the
 * application's activity lifecycle callbacks. init registers the singleton once and sets the
 * class, and setEnable or setEnableNow turn showing on or off. On resume, an enabled manager
 * creates a new view and hands it the last saved status, so state saved by one activity's view
 * reaches the view of the next. Views are kept through pause and are removed only on destroy or
 * setEnableNow(false).
 */
package com.ixnevex.fc.musicplayer.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Puts one floating view of the given class over every resumed activity while enabled.
 */
public class FloatingViewManager implements Application.ActivityLifecycleCallbacks {
    private static final FloatingViewManager INSTANCE = new FloatingViewManager();

    /**
     * One view per activity. The entry stays while the activity is paused, so resuming it reuses
     * the view instead of creating a second one.
     */
    private final Map<Activity, AbsFloatingView> mViews = new HashMap<>();
    /** Activities paused (under another one, or leaving): they get the view when they resume. */
    private final Set<Activity> mPaused = new HashSet<>();
    private Class<? extends AbsFloatingView> mViewClass;
    private boolean mEnable;
    private FloatingStatus mStatus;

    public static FloatingViewManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Class<? extends AbsFloatingView> viewClass) {
        // Callbacks are registered only while no class is set, so calling init again just swaps
        // the class used for later views.
        if (mViewClass == null) {
            application.registerActivityLifecycleCallbacks(this);
        }
        mViewClass = viewClass;
    }

    /** Shows or hides the view from the next activity on. */
    public void setEnable(boolean enable) {
        // Views already attached stay until their activity is destroyed.
        mEnable = enable;
    }

    /** Shows or hides the view, at once over the given activity. */
    public void setEnableNow(Activity activity, boolean enable) {
        mEnable = enable;
        if (activity == null) {
            return;
        }
        if (enable) {
            attach(activity);
        } else {
            detach(activity);
        }
    }

    public AbsFloatingView getFloatingView(Activity activity) {
        return mViews.get(activity);
    }

    void saveStatus(FloatingStatus status) {
        mStatus = status;
    }

    private void attach(Activity activity) {
        // A paused activity is skipped here; it gets its view in onActivityResumed if showing is
        // still enabled then.
        if (mViewClass == null || mViews.containsKey(activity) || mPaused.contains(activity)) {
            return;
        }
        try {
            // Needs an accessible no-argument constructor. On failure nothing is stored and no
            // view shows.
            AbsFloatingView view = mViewClass.newInstance();
            mViews.put(activity, view);
            view.attach(activity, mStatus);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void detach(Activity activity) {
        AbsFloatingView view = mViews.remove(activity);
        if (view != null) {
            view.detach();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused.remove(activity);
        if (mEnable) {
            attach(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused.add(activity);
        AbsFloatingView view = mViews.get(activity);
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mPaused.remove(activity);
        detach(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
