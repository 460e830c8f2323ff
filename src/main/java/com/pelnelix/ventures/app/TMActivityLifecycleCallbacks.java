/*
 * Mirrors the activity lifecycle into a list the caller owns: each creation appends, each
 * destruction removes, and the other five callbacks do nothing.
 */
package com.pelnelix.ventures.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

/**
 * Keeps the given list in step with the activities alive, oldest first.
 */
public class TMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Held by reference, not copied, so the caller sees every change through its own list.
     */
    private final List<Activity> activities;

    public TMActivityLifecycleCallbacks(List<Activity> activities) {
        this.activities = activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the first equal element; an activity never added, such as one created before
        // registration, leaves the list as it was.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
