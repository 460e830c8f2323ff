package com.pelnelix.ventures.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelix.ventures.app.TMApplication;

import java.util.List;

/**
 * App-wide toasts. Plain text is a system toast; text with an action button is a bar at the bottom
 * of the front activity. duration is Toast.LENGTH_LONG for long, anything less is short.
 * Nothing shows before init.
 */
public class TMToast {

    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept, so the static field never holds on to a screen.
        appContext = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        if (appContext == null) return;
        // Durations of Toast.LENGTH_LONG and above give a long toast. Anything lower, negatives
        // included, gives a short one.
        Toast.makeText(appContext, text, duration >= Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(CharSequence text, int duration, CharSequence actionText, TMToastClickListener listener) {
        show(text, actionText, false, duration, listener);
    }

    /**
     * Without an action text, or without an activity to show the bar on, a plain toast; showIcon
     * adds nothing.
     */
    public static void show(CharSequence text, CharSequence actionText, boolean showIcon, int duration, TMToastClickListener listener) {
        Activity activity = frontActivity();
        // The fallback is the plain toast, which also shows nothing before init.
        if (TextUtils.isEmpty(actionText) || activity == null) {
            show(text, duration);
            return;
        }
        Snackbar.make(activity.findViewById(android.R.id.content), text,
                duration >= Toast.LENGTH_LONG ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT)
                .setAction(actionText, v -> {
                    if (listener != null) listener.onClick(v);
                })
                .show();
    }

    private static Activity frontActivity() {
        if (TMApplication.getInstance() == null) return null;
        List<Activity> activities = TMApplication.getInstance().getActivityList();
        // The last activity in TMApplication's list is taken as the front one; an empty list means
        // no bar.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
