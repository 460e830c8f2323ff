package com.pelnelix.ventures.navigation.util.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Interface for badge launcher actions.
 */
public interface Badger {

    /**
     * Perform a badge action with the given number and component package name.
     *
     * @param context       Context
     * @param componentName componentName
     * @param badgeNumber   number to be shown in badge
     */
    void executeBadge(
            Context context,
            ComponentName componentName,
            int badgeNumber
    ) throws ShortcutBadgeException;

    /**
     * Receive a list of launcher class names that support badge.
     *
     * @return supported launchers
     */
    List<String> getSupportLaunchers();
}
