/*
 * Forwards debug messages to TMLog under the given tag.
 */
package com.pelnelix.ventures.api.utils;

import com.pelnelix.ventures.log.TMLog;

public class LogWrapper {

    public static void d(String tag, String message) {
        TMLog.d(tag, message);
    }
}
