/*
 * Pairs an Activity with a long creation time in a mutable holder; nothing here sets the time, so
 * it stays 0 until setActivityCreateTime is called.
 */
package com.pelnelix.ventures.navigation.bean;

import android.app.Activity;

public class ActivityBean {

    private Activity activity;

    private long activityCreateTime;

    public long getActivityCreateTime() {
        return activityCreateTime;
    }

    public void setActivityCreateTime(long activityCreateTime) {
        this.activityCreateTime = activityCreateTime;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
