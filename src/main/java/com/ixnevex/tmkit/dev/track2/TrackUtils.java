package com.ixnevex.tmkit.dev.track2;

import java.util.UUID;

public class TrackUtils {

    /** A fresh id tying a detail page's enter and leave events together. */
    public static String createUUID() {
        // A random UUID as 32 hex digits, with the four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
