/*
 * Measures and empties the app's internal cache folder and, only while external storage is
 * mounted, its external cache folder. Sizes are summed by walking each tree recursively and shown
 * as text in KB, MB or GB.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class TMCacheManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while mounted; otherwise only the internal size is
        // formatted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Empties the folder but keeps the folder itself.
     */
    private static void deleteDir(File dir) {
        // A null folder, or one that cannot be listed, has no children and is left alone.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A subfolder is emptied first, since delete() removes only empty folders.
            if (child.isDirectory()) deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return 0;
        long size = 0;
        for (File child : children) {
            // Folders count as the sum of their contents, files as their length in bytes.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * e.g. 0 gives "0KB", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    private static String getFormatSize(long size) {
        if (size == 0) return "0KB";
        String[] units = {"KB", "MB", "GB"};
        // Sizes below 1024 bytes still show as a fraction of a KB; e.g. 512 gives "0.50KB".
        double value = size / 1024.0;
        int unit = 0;
        // Dividing stops at GB, so very large sizes stay in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
