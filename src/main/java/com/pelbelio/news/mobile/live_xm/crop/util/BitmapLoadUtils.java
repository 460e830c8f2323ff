/*
 * Used in finally blocks after decoding; since closing cannot throw, it never replaces the
 * decode's own result or exception.
 */
package com.pelbelio.news.mobile.live_xm.crop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
