/*
 * Holds two badge-count-update broadcast actions, one platform-style and one under this package's
 * own namespace.
 */
package com.pelnelix.ventures.tools.shortcutbadger.impl;

/**
 * Contains strings used for intents/actions
 */
public interface IntentConstants{
    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    String DEFAULT_OREO_INTENT_ACTION = "com.pelnelix.ventures.tools.shortcutbadger.BADGE_COUNT_UPDATE";
}
