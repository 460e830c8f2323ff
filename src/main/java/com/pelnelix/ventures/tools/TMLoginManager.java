package com.pelnelix.ventures.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered screens when the user logs in or out (TMSharedPUtil saving or clearing the
 * user, or a login screen logging out).
 */
public class TMLoginManager {

    /**
     * Listeners stay referenced until unregistered, so each screen must unregister when it goes
     * away.
     */
    private static final List<OnLoginListener> listeners = new ArrayList<>();

    public interface OnLoginListener {
        void onLogin();

        void onLogout();
    }

    public static void registerLoginChangeListener(OnLoginListener listener) {
        // A listener registered twice is still told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterLoginChangeListener(OnLoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy is walked, so a listener may unregister itself while being told.
     */
    public static void login() {
        for (OnLoginListener listener : new ArrayList<>(listeners)) {
            listener.onLogin();
        }
    }

    public static void logout() {
        for (OnLoginListener listener : new ArrayList<>(listeners)) {
            listener.onLogout();
        }
    }
}
