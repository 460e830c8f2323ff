package com.pelnelix.ventures.navigation.util.shortcutbadger;

/**
 * Thrown when a launcher cannot show the badge.
 */
public class ShortcutBadgeException extends Exception {
}
