package com.pelnelix.ventures.tools;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Day/night mode for the whole app. Night resources are the day ones named with "_night".
 */
public class TMThemeManager {

    public enum ThemeMode {
        DAY, NIGHT
    }

    public interface OnThemeChangeListener {
        void onThemeChanged();
    }

    /**
     * Not saved here; every process starts in DAY until setThemeMode runs.
     */
    private static ThemeMode themeMode = ThemeMode.DAY;
    private static final List<OnThemeChangeListener> listeners = new ArrayList<>();

    public static ThemeMode getThemeMode() {
        return themeMode;
    }

    /**
     * Listeners are told only when the mode really changes.
     */
    public static void setThemeMode(ThemeMode mode) {
        if (themeMode == mode) return;
        themeMode = mode;
        // A copy is walked, so a listener may unregister itself while being told.
        for (OnThemeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged();
        }
    }

    /**
     * In night mode R.color.line_color gives R.color.line_color_night; without such a resource,
     * or by day, resId itself.
     */
    public static int getCurrentThemeRes(Context context, int resId) {
        if (themeMode == ThemeMode.DAY) return resId;
        Resources res = context.getResources();
        // getIdentifier gives 0 when no such resource exists; the night resource must be of the
        // same type.
        int nightId = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return nightId != 0 ? nightId : resId;
    }

    public static void registerThemeChangeListener(OnThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterThemeChangeListener(OnThemeChangeListener listener) {
        listeners.remove(listener);
    }
}
