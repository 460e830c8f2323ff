package com.pelnelix.ventures.navigation.util.shortcutbadger.impl;

/**
 * Holds the broadcast action strings used for badge count updates; implementations pick one of the
 * two.
 */
public interface IntentConstants {

    /**
     * The default broadcast action for badge count updates.
     */
    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * The badge count update action used on Oreo.
     */
    String DEFAULT_OREO_INTENT_ACTION = "com.pelnelix.ventures.navigation.util.shortcutbadger.BADGE_COUNT_UPDATE";
}
